/*
 * Manages a device fingerprint token: it returns the token from memory or a disk cache, and posts
 * background requests to a server when the cache is empty, expired, or not yet reported within the
 * last day. A single instance is created lazily through InstanceHolder. Its constructor starts a
 * timer that polls every 10 s for a changed user id and forces at most one report per instance.
 * Requests and asynchronous environment collection are posted to AsyncPostHolder's executor only
 * after SensitiveApi.isLicensed() passes. Static state in TokenCache, AppContextHolder,
 * LocalFingerprint and AppFlags is shared between these paths and across calls.
 */
package com.velreren.security.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velreren.Protect;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import fingerprint.internal.core.common.AppContextHolder;
import fingerprint.internal.core.common.env.EnvCollector;
import fingerprint.internal.core.common.cache.FileCacheHelper;
import fingerprint.internal.core.common.error.FingerPrintException;

import keep.KeepAnnotation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import async.AsyncPostHolder;
import app.device4.DeviceInfoUtils;
import app.device4.LocalFingerprint;
import app.device4.TokenCache;
import env.DeviceEnv;
import app.fingerprint.FingerPrintSpHelper;
import app.fingerprint.config.AppFlags;
import request.RequestSender;
import fingerprint.util.FpHelper;
import privacy.PrivacyApi2;

@KeepAnnotation
public class FingerPrintManager {
    /**
     * Runs on the executor thread. Any Throwable from RequestSender.send is logged and turned into
     * a single onFailed call, so it never escapes the task.
     */
    public static class RequestRunnable implements Runnable {
        public Context context;
        public Callback<String> callback;
        /**
         * Passed to RequestSender unchanged; it is true for timer, delayed and daily reports, and
         * false for requests caused by an empty or expired cache.
         */
        public boolean forceReport;

        public RequestRunnable(Context context, Callback<String> callback, boolean forceReport) {
            this.context = context;
            this.callback = callback;
            this.forceReport = forceReport;
        }

        @Override
        public void run() {
            try {
                new RequestSender().send(context, callback, forceReport);
            } catch (Throwable e) {
                FpDebugLog.log(e.getMessage());
                if (callback != null) {
                    callback.onFailed("请求失败");
                }
            }
        }
    }

    public static class CollectEnvRunnable implements Runnable {
        public Context appContext;

        public CollectEnvRunnable(Context context) {
            // Stores the application context so the queued task does not hold on to a
            // shorter-lived caller context.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void run() {
            // hasDev false means the encoded result is also written to the
            // files/finger/dev_env_data cache.
            collectEnvInfo(appContext, false);
        }
    }


    /**
     * The constructor's timer passes the literal 10000 for both delay and period rather than
     * reading this constant.
     */
    public static final int SCHEDULE_PERIOD = 10000 ; // 10s
    // 每次启动最多上报次数
    public final int maxUploadCount = 1;
    /**
     * Incremented only by the timer. Once it reaches maxUploadCount (1), uid changes are no longer
     * reported for the life of this instance.
     */
    public int currentUploadCount = 0;

    /**
     * One-shot flag, read and cleared under synchronized(this), so only the first non-TV call
     * schedules the delayed report.
     */
    public boolean multiReport = true;

    public FingerPrintManager() {
        TimerTask ts = new TimerTask() {
            @Override
            public void run() {
                // uid 变化时重新上报
                String  uid = DeviceEnv.deviceInfo.getUserId() ;

                // The uid must be non-null, non-empty and all digits after trimming. The app
                // context is checked first because the SharedPreferences read below needs it.
                if( AppContextHolder.appContext!= null  && uid != null && LocalFingerprint.isDigits(uid.trim()) && !uid.trim().isEmpty() ) {

                    // The comparison uses the untrimmed uid. With nothing stored, the default ""
                    // never equals a valid uid, so the first valid uid triggers a report.
                    if( !uid.equals(FingerPrintSpHelper.getSp(AppContextHolder.appContext, "LastUid", "")) ) {
                        if( currentUploadCount< maxUploadCount ) {
                            FpDebugLog.logString("uid已改变，需要上报,原uid："+FingerPrintSpHelper.getSp(AppContextHolder.appContext, "LastUid", "")+"，最新uid："+uid);
                            currentUploadCount ++ ;
                            // The forced report has no callback, so its result is not delivered to
                            // any caller.
                            doRequestToServer( AppContextHolder.appContext , null ,true );
                        }
                    }
                }
            }
        };


        Timer timer = new Timer();
        // Runs on the Timer's own thread. The first run is 10 s after construction and it repeats
        // every 10 s; construction happens on the first getInstance call.
        timer.schedule(ts, 10000, 10000);

    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, and the JVM initialises the class once even
         * with concurrent callers.
         */
        public static FingerPrintManager instance = new FingerPrintManager();


    }

    public void setIsDebug(boolean isDebug) {
        FpDebugLog.setIsDebug(isDebug);
    }

    /**
     * Posts a RequestRunnable only when the privacy license passes. Otherwise it fails the
     * callback immediately with a message and logs it, and no request is made.
     */
    private void doRequestToServer(Context context, Callback<String> callback, final boolean forceReport) {
        if (SensitiveApi.isLicensed()) {
            RequestRunnable task = new RequestRunnable(context, callback, forceReport);
            AsyncPostHolder.executor.asyncPostRunnable(task);
        } else {
            if (callback != null) {
                callback.onFailed("隐私协议未通过");
            }
            FpDebugLog.log("隐私协议未通过");
        }
    }

    private void collectDevInfoAsync(Context context) {
        if (SensitiveApi.isLicensed()) {
            CollectEnvRunnable collectEnvRunnable = new CollectEnvRunnable(context);
            AsyncPostHolder.executor.asyncPostRunnable(collectEnvRunnable);
        } else {
            FpDebugLog.log("隐私协议未通过");
        }
    }

    /**
     * Runs EnvCollector synchronously, Base64-encodes its env string and returns it. Any
     * Throwable, including from file writing, is logged and yields "".
     */
    public static String collectEnvInfo(Context context, boolean hasDev) {
        try {
            FpDebugLog.log("collectEnvInfo start");
            EnvCollector collector = new EnvCollector(context);
            collector.collect(hasDev);
            FpDebugLog.log("collectEnvInfo before base64");
            String envInfo = new String(FpHelper.base64Encode(collector.getEnvString(hasDev).getBytes(), 2));
            FileCacheHelper helper = new FileCacheHelper(context);
            // 不含设备信息时写入文件缓存
            if (!hasDev && helper.context != null && !TextUtils.isEmpty(envInfo)) {
                String dir = helper.context.getFilesDir() + File.separator + "finger";
                DeviceInfoUtils.writeToFile(helper.context, dir, "dev_env_data", envInfo, false);
            }
            FpDebugLog.log("collectEnvInfo end");
            return envInfo;
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
            return "";
        }
    }

    public static FingerPrintManager getInstance() {
        return FingerPrintManager.InstanceHolder.instance;
    }

    public String getEnvInfo(Context context, boolean hasDev) {
        return collectEnvInfo(context, hasDev);
    }

    /**
     * May throw FingerPrintException; both callers catch it and fall back to "".
     */
    private String getSPCachedFingerPrint(Context context) throws FingerPrintException {
        FileCacheHelper helper = new FileCacheHelper(context);
        return helper.readFingerprint(true);
    }

    private String getFileCachedFingerPrint(Context context)  {
        return null;
    }

    /**
     * Checks the memory token first and then the SharedPreferences cache. It never starts a
     * request and returns "" rather than null.
     */
    public String getFastCache(Context context){
        String fp = TokenCache.getToken();
        if (!DeviceInfoUtils.isEmptyOrNullLiteral(fp)) {
            return fp;
        }
        try {
            fp = getSPCachedFingerPrint(context);
        } catch (Exception e) {
            FpDebugLog.log(e);
        }
        if (null == fp) {
            fp = "";
        }
        return fp;
    }
    public String getCachedFingerPrint(Context context) {
        return getCachedFingerPrintOrDoRequest(context, null);
    }


    /**
     * Clears the memory token and two SharedPreferences files ("default_sharePreference" and
     * "msg"), then deletes files/finger/fingerprint. apply() writes to disk asynchronously, and
     * dev_env_data is left in place.
     */
    public void cleanCache(Context context) {
        String tag = "sharePreference";
        // cancel SharePreference
        String fileName = "default_" + tag;
        TokenCache.token = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();

        SharedPreferences.Editor msgEditor = context.getSharedPreferences("msg", Context.MODE_PRIVATE).edit();
        msgEditor.clear();
        msgEditor.apply();


        // cancel files
        FileCacheHelper helper = new FileCacheHelper(context);
        File file = new File(helper.context.getFilesDir() + File.separator + "finger", "fingerprint");
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Public entry point. Any Throwable from the cache path, including the RuntimeException raised
     * for outdated libraries in debuggable builds, is logged, reported through
     * onFailed(e.toString()), and "" is returned.
     */
    public String getCachedFingerPrintOrDoRequest(Context context, Callback<String> callback) {
        try {
            boolean scheduleReport;
            synchronized (this) {
                // TV devices never schedule the delayed report, and they leave multiReport set.
                scheduleReport = multiReport && !DeviceEnv.deviceInfo.isTv();
                if (scheduleReport) {
                    multiReport = false;
                }
            }
            if (scheduleReport) {
                // 延迟 20 分钟后再上报一次
                new Thread( new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // 1200 * 1000 ms is 20 minutes. If the sleep is interrupted, it logs
                            // the stack trace and still sends the report.
                            Thread.sleep(1200*1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        doRequestToServer(context, null, true);
                    }
                }). start() ;
            }

            return safeGetCachedFingerPrintOrDoRequest(context, callback);
        } catch (Throwable e) {
            FpDebugLog.log(e);
            if (null != callback) {
                callback.onFailed(e.toString());
            }
            return "";
        }

    }

    public String getSmDeviceId(Context context) {
        if( AppContextHolder.appContext== null ) {
            AppContextHolder.appContext  = context.getApplicationContext() ;
        }

        if( AppFlags.isSmidEnabled() ) {
            if (!DeviceInfoUtils.isEmptyOrNullLiteral(TokenCache.extra)) {
                return TokenCache.extra;
            }

            String smId = FingerPrintSpHelper.getSp( context, "SP_KEY_SMID", null);
            if (!DeviceInfoUtils.isEmptyOrNullLiteral(smId)) {
                return smId;
            }
        }

        return "";
    }

    /**
     * Checks library versions in debuggable builds, then reads the cache. An empty cache starts a
     * request; an expired token starts a request with the callback; otherwise a once-per-day
     * forced report may run, and the cached value is returned.
     */
    private String safeGetCachedFingerPrintOrDoRequest(Context context, Callback<String> callback) {
        if( AppContextHolder.appContext==null ) {
            AppContextHolder.appContext = context.getApplicationContext() ;
        }

        //先检查是否为开发环境
        if (SensitiveApi.getApplicationInfoDebuggable(context)) {
            String errorMsg = "【开发环境提示】设备指纹检测到protect库版本过低:"
                    + FpHelper.getNativeVersion() +
                    "，请升级至：0.32.72 或更高版本";
            boolean lowVersion=false ;
            // The native version is compared against 51. Below that, the build is flagged as
            // outdated.
            if (FpHelper.getNativeVersion() < 51) {
                lowVersion=true ;
            }
            if (!DeviceEnv.deviceInfo.isTv()) {
                try {
                    // Reflection probe: if PrivacyApi2 declares no method named getPhPkgInfo, the
                    // library counts as outdated and the message is replaced. This probe is
                    // skipped on TV devices.
                    Method[] declaredMethods = PrivacyApi2.class.getDeclaredMethods();
                    boolean seeked = false;
                    for (Method method : declaredMethods) {
                        if (method.getName().equals("getPhPkgInfo")) {
                            // PrivacyApi2 包含此方法
                            seeked = true;
                            break;
                        }
                    }
                    if (!seeked) {
                        lowVersion=true ;
                        errorMsg = "【开发环境提示】设备指纹检测到PrivacyApi库版本过低，请升级至最新版本";
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if( lowVersion ) {
                // For one hard-coded package name, the error is only logged; every other
                // debuggable app throws it.
                if (context.getPackageName().equals("com.velreren.video")) {
                    FpDebugLog.log(errorMsg);
                } else {
                    throw new RuntimeException(errorMsg);
                }
            }
        }

        String fp = realGetCache(context);
        // Returns "" at once. The caller's callback is handed to the asynchronous request and gets
        // its answer from there.
        if (TextUtils.isEmpty(fp)) {
            FpDebugLog.log("cache empty, do request");
            doRequestToServer(context, callback, false);
            return "";
        }

        // 如果存在缓存，则进行过期与每天触发上报检测
        boolean needVerify = true;
        // The token counts as expired when the memory token is empty or a null literal, or when
        // isExpired judges the expiry and fetch times. needVerify is then cleared, so the callback
        // is not also called with the stale value below.
        boolean expired = DeviceInfoUtils.isEmptyOrNullLiteral(TokenCache.token) || DeviceInfoUtils.isExpired(TokenCache.expiry, TokenCache.fallbackExpiry, TokenCache.fetchTime, 0L);
        if (expired) {
            FpDebugLog.log("cache exist, But it has expired, do request");
            doRequestToServer(context, callback, false);
            needVerify = false;
        }
        boolean alreadyCheckIsToday = true;
        if (needVerify) {
            // 今天已判断过（即：非第一次）
            alreadyCheckIsToday = LocalFingerprint.loaded;
            if (alreadyCheckIsToday) {
                FpDebugLog.logString("alreadyCheckIsToday=true");
            } else {
                // 判断今天是否已上报
                try {
                    String lastDayString = null;
                    boolean lastDayAfterToday;
                    Date today = new Date(System.currentTimeMillis());
                    lastDayString = FingerPrintSpHelper.getSp(context, "LastDailyReportDate", null);
                    // With no stored date, the case is treated as already checked, so no daily
                    // report is sent from here.
                    if (lastDayString == null) {
                        lastDayAfterToday = true;
                        FpDebugLog.logString("lastDayString 为空");
                    } else {
                        //保存天数判断，超过1天报才重新加载
                        long diff = 0;
                        Date ld = LocalFingerprint.dateFormat.parse(lastDayString);
                        if (null != ld) {
                            diff = today.getTime() - ld.getTime();
                        }
                        //即超过1天才重新判断上报
                        lastDayAfterToday = diff < 86400000L;
                        FpDebugLog.logString("diff < ONE_DAY_MILL" + lastDayAfterToday);
                        if (86400000L < diff) {
                            FpDebugLog.logString("lastDayString=" + lastDayString + ",diff=" + diff);
                        } else {
                            // At exactly 86,400,000 ms, loaded is still set here, even though a
                            // report is also sent on this call.
                            LocalFingerprint.loaded = true;
                        }
                    }
                    alreadyCheckIsToday = lastDayAfterToday;
                } catch (Throwable e) {
                    FpDebugLog.log(e);
                    alreadyCheckIsToday = true;
                }
            }
            // 如果今天未上报，进行上报
            if (!alreadyCheckIsToday && !LocalFingerprint.dailyReported) {
                FpDebugLog.log("今日未上报 " + "Not reported today");
                // 每天触发，但不走回调
                doRequestToServer(context, null, true);
            }
        }
        FpDebugLog.log("return cache:" + fp);
        // needVerify is false only when the callback was already handed to a request, so each path
        // calls the callback at most once here.
        if (callback != null && needVerify) { // 保证一定回调一次
            callback.onSuccess(fp);
        }
        return fp;
    }


    /**
     * Checks the memory token, then SharedPreferences, then the file fallback. That fallback
     * returns null, which the check below turns into "".
     */
    public String realGetCache(Context context) {
        String fp = TokenCache.getToken();
        if (!DeviceInfoUtils.isEmptyOrNullLiteral(fp)) {
            return fp;
        }

        try {
            fp = getSPCachedFingerPrint(context);
            if (TextUtils.isEmpty(fp)) {
                fp = getFileCachedFingerPrint(context);
            }
        } catch (Exception e) {
            FpDebugLog.log(e);
        }
        if (null == fp) {
            fp = "";
        }
        return fp;
    }


    public String getEnvironmentDetails(Context context) {
        String proto = "";
        try {
            // Any Throwable from the native detection call is swallowed and yields "".
            proto = Protect.getClearDetect( context, false);
        } catch (Throwable e) {
        }
        return proto;
    }

    public String getEnvironmentDetailsWithAes(Context context) {
        String proto = "";
        try {
            // The same as getEnvironmentDetails but passes true to getClearDetect.
            proto = Protect.getClearDetect( context, true);
        } catch (Throwable e) {
        }
        return proto;
    }

    /**
     * Call this before setDomainPrefix. That method rewrites urlTemplate using the schemeBase
     * current at call time, and a later scheme change does not touch the already rewritten
     * template.
     */
    public void usingHttp(boolean yes) {
        AppFlags.useHttp = yes ;
        AppFlags.scheme = yes ? "http://" : "https://" ;
        AppFlags.schemeBase = yes ? "http://" : "https://" ;
    }

    public void setDomainPrefix(String domainPrefix) {
        try {
            JSONObject content = new JSONObject(domainPrefix)  ;
            AppFlags.domainPrefix = content.getString( "domain_prefix" ) ;
            AppFlags.urlTemplate = AppFlags.urlTemplate.replace( AppFlags.schemeBase , AppFlags.schemeBase + AppFlags.domainPrefix ) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCachedEnvInfo(Context context) {
        FileReader reader = null;
        BufferedReader br = null;
        String result = null;
        if (DeviceInfoUtils.isNotEmptyOrNullLiteral(null)) {
            return null;
        }
        // Looks for files/dev_env_data first, then files/finger/dev_env_data, which is where
        // collectEnvInfo writes.
        FileCacheHelper helper = new FileCacheHelper(context);
        if (helper.context != null) {
            File file = new File(helper.context.getFilesDir(), "dev_env_data");
            if (!file.exists()) {
                file = new File(helper.context.getFilesDir() + File.separator + "finger", "dev_env_data");
            }
            if (file.exists()) {
                try {
                    reader = new FileReader(file);
                    br = new BufferedReader(reader);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Lines are joined without separators; the Base64 text written by
                        // collectEnvInfo is read back in this form.
                        sb.append(line);
                    }
                    String s = sb.toString();
                    if (!TextUtils.isEmpty(s)) {
                        result = s;
                    }
                } catch (IOException e) {
                    FpDebugLog.log("fpa", e.getMessage());
                } finally {
                    // Both the reader and its wrapper are closed, and each close failure is only
                    // logged.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            FpDebugLog.log("fpa", e.getMessage());
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            FpDebugLog.log("fpa", e.getMessage());
                        }
                    }
                }
            }
        }
        // A missing or empty cache starts background collection and returns "" now, so a later
        // call may find the file written.
        if (TextUtils.isEmpty(result)) {
            collectDevInfoAsync(context);
        }
        return result == null ? "" : result;
    }



}
