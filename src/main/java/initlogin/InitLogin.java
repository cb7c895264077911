/*
 * Runs the app's init-login handshake: requestInitInfo reads optional arguments and, when a
 * network is present, either routes the request through InitRetryTask or posts it straight to
 * JobScheduler2, and both routes end in sendInitLoginRequest. The response is parsed into
 * InitAppInfo, stored in InitAppHolder.current, persisted to preferences and a cache file, and
 * reflected in initSucceeded and initFinished. An SSL failure leads to one retry through
 * sendInitLoginRetryRequest. When the server's error-code timestamp differs from the stored one,
 * requestErrorCodeList fetches the list, and ErrorCodeCallback drains the shared pendingCallbacks
 * list.
 */
package initlogin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.velreren.basecore.concurrentInfo.ErrorCodeInfoReturn;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.ads.CartoonApi;
import app.callbacks2.Callback2;
import app.device3.SslErrorReporter;
import app.settings4.AppConfig;
import app.utils.SharedPrefs;
import app.globals.AppContext;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import helper.SimpleEvent;
import initinfo.InitAppHolder;
import initinfo.InitAppInfo;
import logging.DebugLog;
import org.velreren.basecore.utils.FileUtils;

public class InitLogin
{

    static long getLastRequestTime()
    {
        return lastRequestTime;
    }

    /**
     * Set to the wall-clock time each time a non-null init response is stored.
     */
    static void setLastRequestTime(long l)
    {
        lastRequestTime = l;
    }

    /**
     * Entry point with no completion callback, and args are passed on unchanged.
     */
    public static void initLogin(Object... args)
    {
        DebugLog.info("haoran", "do initlogin...");
        requestInitInfo(null, args);
    }

    /**
     * Args are positional and each is optional: [0] Integer init type, [1] any value whose
     * toString is non-empty as label, [2] String sub type, [3] Boolean assigned to the static
     * forceRefresh. Each is checked with StringUtils.isEmptyArray before use. Entries of the wrong
     * type are ignored, so (3, "x", 7) gives initType 3, label "x" and an empty subType.
     * forceRefresh is only assigned when a Boolean is passed and otherwise keeps its previous
     * value. The method is synchronized on the class, but the request itself runs later, outside
     * that lock.
     */
    public static synchronized void requestInitInfo(InitCallback callback, Object... args)
    {
        int initType;
        String label;
        String subType;
        DebugLog.logTime("InitLogin", "CartoonApplicationDelegate begin:requestInitInfo ", System.nanoTime());
        initType = 0;
        label = "";
        subType = "";
        if(!StringUtils.isEmptyArray(args, 1) && (args[0] instanceof Integer))
            initType = ((Integer)args[0]).intValue();
        if(!StringUtils.isEmptyArray(args, 2) && !StringUtils.isEmpty(args[1].toString()))
            label = args[1].toString();
        if(!StringUtils.isEmptyArray(args, 3) && (args[2] instanceof String))
            subType = (String)args[2];
        if(!StringUtils.isEmptyArray(args, 4) && (args[3] instanceof Boolean))
            forceRefresh = ((Boolean)args[3]).booleanValue();
        // Without network info no request is made, and the callback, if given, is told it finished
        // right away.
        if(NetworkUtils2.getNetworkInfo(AppContext.getContext()) != null)
        {
            // pid, crashInfo, tag, channel and deviceToken start empty, and tag is later
            // overwritten by InitRetryTask.
            final InitRequestParams params = new InitRequestParams("", "", initType, label, "", "", "", callback, subType);
            // Example: a stored count of 4 takes the task path, which stores 5, and the next call
            // reads 5 and posts directly.
            int uploadCount = SharedPrefs.getDefaultInt(AppContext.getContext(), "KEY_FOR_UPLOAD_NS_COUNT", 0);
            // the first five requests go through InitRetryTask, which counts them
            if(uploadCount < 5)
            {
                (new InitRetryTask(uploadCount)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new InitRequestParams[] {
                    params
                });
            } else
            {
                // Both branches end in doInitLogin with isHttps true, under the same job name.
                JobScheduler2.postNamed(new Runnable() {

                    @Override
                    public void run()
                    {
                        doInitLogin(params, true);
                    }
                }, "requestInitInfoExtend");
            }
        } else
        if(callback != null)
            callback.onFinished();
    }

    /**
     * Builds the URL from params and sends it with maxRetry(1) and timeOut(5000, 5000, 5000).
     * Errors are handled in the network callback, while successful responses are processed on a
     * JobScheduler2 job. Both paths end by posting the same sticky SimpleEvent.
     */
    private static void sendInitLoginRequest(final InitRequestParams params, final boolean isHttps)
    {
        // Once KEY_FOR_UPLOAD_ARID has been stored as true this block is skipped, and irId keeps
        // the value params already holds.
        if(!SharedPrefs.getDefaultBoolean(AppContext.getContext(), "KEY_FOR_UPLOAD_ARID", false))
        {
            try
            {
                params.irId = "";
            }
            catch(Throwable throwable)
            {
                throwable.printStackTrace();
            }
            SharedPrefs.putDefaultBoolean(AppContext.getContext(), "KEY_FOR_UPLOAD_ARID", true);
        }
        // The session id is read fresh for every send and replaces whatever params held.
        params.sessionId = QyContext.getSessionId();
        // The parser is initialized with the app context before it is handed to the request
        // builder.
        InitAppInfo parser = new InitAppInfo();
        parser.init(AppContext.getContext());
        DebugLog.logTime("InitLogin", "CartoonApplicationDelegate begin:buildInitLoginUrl ", System.nanoTime());
        String url = InitLoginUrlBuilder.buildInitLoginUrl(AppContext.getContext(), InitRequestParams.getInitType(params), InitRequestParams.getCrashInfo(params), params.channel, params.deviceToken, params.irId, params.sessionId, isHttps, params.subType);
        DebugLog.logTime("InitLogin", "CartoonApplicationDelegate end:buildInitLoginUrl ", System.nanoTime());
        Request.Builder<InitAppInfo> builder = (new Request.Builder<InitAppInfo>()).maxRetry(1).timeOut(5000, 5000, 5000).url(url);
        builder.parser(parser).build(InitAppInfo.class).sendRequest(new IHttpCallback<InitAppInfo>() {

            @Override
            public void onErrorResponse(HttpException error)
            {
                // Only an SSL cause leads to a retry, and that retry is sent with isHttps false
                // while the error is reported. In that case initFinished is left for the retry's
                // callbacks to set. Any other error marks init finished and sets resultCode -100
                // on the previous info, if there is one.
                if(error != null && error.getCause() != null && (error.getCause() instanceof SSLException))
                {
                    retryInitLogin(params, false);
                    SslErrorReporter.reportSslError(error.getCause().toString());
                } else
                {
                    initFinished = true;
                    if(InitAppHolder.current != null)
                        InitAppHolder.current.resultCode = -100;
                }
                // Posted for both kinds of error, before any retry has completed.
                EventBusUtils.postSticky((new SimpleEvent()).setValue(4258));
            }

            @Override
            public void onResponse(final InitAppInfo response)
            {
                // Response handling moves onto a JobScheduler2 job, so the preference and file
                // writes below run there rather than in the network callback.
                JobScheduler2.post(new Runnable() {

                    @Override
                    public void run()
                    {
                        if(response != null)
                        {
                            // The new info replaces the holder's value before any of the fields
                            // below are read from it.
                            InitAppHolder.current = response;
                            InitLogin.setLastRequestTime(System.currentTimeMillis());
                            // NEW_USER_TIME is written once: only while it is still 0, and only
                            // from a non-zero server time.
                            if(SharedPrefs.getDefaultLong(AppContext.getContext(), "NEW_USER_TIME", 0L) == 0L && InitAppHolder.current.serverTime != 0L)
                                SharedPrefs.putDefaultLong(AppContext.getContext(), "NEW_USER_TIME", InitAppHolder.current.serverTime);
                            // Stores the offset between server and device clocks in seconds. A
                            // serverTime 1,500 ms ahead of the device clock stores 1, because long
                            // division truncates.
                            SharedPrefs.putDefaultLong(AppContext.getContext(), "BOOT_IMAGE_SOURCE_UPDATE_TIME", (InitAppHolder.current.serverTime - System.currentTimeMillis()) / 1000L);
                            SharedPrefs.putFileInt(AppContext.getContext(), "windowuserperday", InitAppHolder.current.windowUserPerDay, "KEY_AD_TIMES");
                            initSucceeded = true;
                            // A boot image source ending in "error" is not cached, so the file
                            // keeps its previous content.
                            if(!StringUtils.isEmpty(InitAppHolder.current.bootImageSource) && !InitAppHolder.current.bootImageSource.endsWith("error"))
                            {
                                File file = FileUtils.getFile(AppContext.getContext(), "content_cache", "BOOT_IMAGE_SOURCE");
                                FileUtils.string2File(InitAppHolder.current.bootImageSource, file.getPath());
                            }
                            // A non-empty adInfo only triggers the broadcast, and the ad data
                            // itself is not placed in the intent.
                            if(!StringUtils.isEmpty(InitAppHolder.current.adInfo))
                                InitLogin.broadcastAdDownload(AppContext.getContext());
                            initFinished = true;
                        } else
                        {
                            // A null response keeps the previous info but marks its resultCode
                            // -100.
                            initFinished = true;
                            if(InitAppHolder.current != null)
                                InitAppHolder.current.resultCode = -100;
                        }
                        // This runs after both branches, so after a null response the previous
                        // info's timestamp and timeout config are applied again.
                        if(InitAppHolder.current != null)
                        {
                            // The stored value defaults to -1, so a first run fetches unless the
                            // server also sends -1. TimestampCallback writes the value when the
                            // load task reports a result other than -1.
                            if(SharedPrefs.getDefaultLong(AppContext.getContext(), "ERROR_CODES_LAST_TIMESTAMP", -1L) != InitAppHolder.current.errorCodesTimestamp)
                                InitLogin.fetchErrorCodes(AppContext.getContext(), InitAppHolder.current.errorCodesTimestamp, null);
                            // timeoutSeconds is multiplied by 1000 before it is set globally, so 8
                            // becomes 8000.
                            if(InitAppHolder.current.timeoutConfig != null)
                                HttpManager.getInstance().setGlobalTimeOut(1000 * InitAppHolder.current.timeoutConfig.timeoutSeconds);
                        }
                        EventBusUtils.postSticky((new SimpleEvent()).setValue(4258));
                    }
                });
            }
        });
    }

    /**
     * Same flow as sendInitLoginRequest, but used for the single SSL retry. An error here marks
     * init finished without a further retry, and neither path posts the sticky event, so the one
     * posted by the first attempt is the only one.
     */
    private static void sendInitLoginRetryRequest(final InitRequestParams params, final boolean isHttps)
    {
        if(!SharedPrefs.getDefaultBoolean(AppContext.getContext(), "KEY_FOR_UPLOAD_ARID", false))
        {
            try
            {
                params.irId = "";
            }
            catch(Throwable throwable)
            {
                throwable.printStackTrace();
            }
            SharedPrefs.putDefaultBoolean(AppContext.getContext(), "KEY_FOR_UPLOAD_ARID", true);
        }
        InitAppInfo parser = new InitAppInfo();
        parser.init(AppContext.getContext());
        params.sessionId = QyContext.getSessionId();
        String url = InitLoginUrlBuilder.buildInitLoginUrl(AppContext.getContext(), InitRequestParams.getInitType(params), InitRequestParams.getCrashInfo(params), params.channel, params.deviceToken, params.irId, params.sessionId, isHttps, params.subType);
        Request.Builder<InitAppInfo> builder = (new Request.Builder<InitAppInfo>()).maxRetry(1).timeOut(5000, 5000, 5000).url(url);
        builder.parser(parser).build(InitAppInfo.class).sendRequest(new IHttpCallback<InitAppInfo>() {

            @Override
            public void onErrorResponse(HttpException error)
            {
                if(InitAppHolder.current != null)
                    InitAppHolder.current.resultCode = -100;
                initFinished = true;
            }

            @Override
            public void onResponse(final InitAppInfo response)
            {
                JobScheduler2.post(new Runnable() {

                    @Override
                    public void run()
                    {
                        if(response != null)
                        {
                            InitAppHolder.current = response;
                            InitLogin.setLastRequestTime(System.currentTimeMillis());
                            if(SharedPrefs.getDefaultLong(AppContext.getContext(), "NEW_USER_TIME", 0L) == 0L && InitAppHolder.current.serverTime != 0L)
                                SharedPrefs.putDefaultLong(AppContext.getContext(), "NEW_USER_TIME", InitAppHolder.current.serverTime);
                            SharedPrefs.putDefaultLong(AppContext.getContext(), "BOOT_IMAGE_SOURCE_UPDATE_TIME", (InitAppHolder.current.serverTime - System.currentTimeMillis()) / 1000L);
                            SharedPrefs.putFileInt(AppContext.getContext(), "windowuserperday", InitAppHolder.current.windowUserPerDay, "KEY_AD_TIMES");
                            initSucceeded = true;
                            if(!StringUtils.isEmpty(InitAppHolder.current.bootImageSource) && !InitAppHolder.current.bootImageSource.endsWith("error"))
                            {
                                File file = FileUtils.getFile(AppContext.getContext(), "content_cache", "BOOT_IMAGE_SOURCE");
                                FileUtils.string2File(InitAppHolder.current.bootImageSource, file.getPath());
                            }
                            if(!StringUtils.isEmpty(InitAppHolder.current.adInfo))
                                InitLogin.broadcastAdDownload(AppContext.getContext());
                            initFinished = true;
                        } else
                        {
                            initFinished = true;
                            if(InitAppHolder.current != null)
                                InitAppHolder.current.resultCode = -100;
                        }
                        if(InitAppHolder.current != null)
                        {
                            if(SharedPrefs.getDefaultLong(AppContext.getContext(), "ERROR_CODES_LAST_TIMESTAMP", -1L) != InitAppHolder.current.errorCodesTimestamp)
                                InitLogin.fetchErrorCodes(AppContext.getContext(), InitAppHolder.current.errorCodesTimestamp, null);
                            if(InitAppHolder.current.timeoutConfig != null)
                                HttpManager.getInstance().setGlobalTimeOut(1000 * InitAppHolder.current.timeoutConfig.timeoutSeconds);
                        }
                    }
                });
            }
        });
    }

    /**
     * The broadcast carries only an action and no extras or target component.
     */
    private static void sendAdDownloadBroadcast(Context context)
    {
        Intent intent = new Intent();
        intent.setAction("org.velreren.android.video.pushmessage.ACTION_AD_DOWNLOAD");
        context.sendBroadcast(intent);
    }

    /**
     * Callbacks added while a request is in flight are all answered by that one response. The size
     * check is made under the lock, so only one of two callers arriving together sends.
     */
    private static void requestErrorCodeList(Context context, long timestamp, Callback2<ErrorCodeInfoReturn> callback)
    {
        synchronized(pendingCallbacks)
        {
        // only the first caller sends the request, later callers wait in pendingCallbacks
        if(pendingCallbacks.size() == 0)
        {
            // A null callback still sends the request but adds no waiter, leaving the list empty,
            // so a second call made while the first is in flight sends again.
            if(callback != null)
            {
                synchronized(pendingCallbacks)
                {
                    pendingCallbacks.add(callback);
                }
            }
            // Sends fixed partner, version, platform and content parameters parsed by
            // BizWhitelist, and ErrorCodeCallback carries the timestamp so it can be stored later.
            String url = CartoonApi.vConfigUrl();
            Request.Builder<ErrorCodeInfoReturn> request = (new Request.Builder<ErrorCodeInfoReturn>()).addParam("app_k", AppConfig.partnerId).addParam("app_v", QyContext.getClientVersion(context)).addParam("platform_id", "10").addParam("content", "doc").url(url).parser(new BizWhitelist());
            request.build(ErrorCodeInfoReturn.class).sendRequest(new ErrorCodeCallback(context, timestamp));
        } else
        if(callback != null)
        {
            synchronized(pendingCallbacks)
            {
                pendingCallbacks.add(callback);
            }
        }
        }
    }

    /**
     * Package-level entry points used by the scheduler jobs, RetryRunnable and the response
     * handlers, each forwarding to a private method.
     */
    static void doInitLogin(InitRequestParams params, boolean isHttps)
    {
        sendInitLoginRequest(params, isHttps);
    }

    static void retryInitLogin(InitRequestParams params, boolean isHttps)
    {
        sendInitLoginRetryRequest(params, isHttps);
    }

    static void broadcastAdDownload(Context context)
    {
        sendAdDownloadBroadcast(context);
    }

    static void fetchErrorCodes(Context context, long timestamp, Callback2<ErrorCodeInfoReturn> callback)
    {
        requestErrorCodeList(context, timestamp, callback);
    }

    /**
     * Returns the live list itself, so callers hold its monitor while reading or changing it, as
     * ErrorCodeCallback does.
     */
    static List<Callback2<ErrorCodeInfoReturn>> getPendingCallbacks()
    {
        return pendingCallbacks;
    }

    private static long lastRequestTime = 0L;
    /**
     * Set true by the response handlers here after a non-null response. initFinished is also set
     * on errors and null responses, so finished without succeeded means init did not succeed.
     */
    public static boolean initSucceeded = false;
    public static boolean initFinished = false;
    public static boolean forceRefresh = false;
    /**
     * Callbacks waiting for the error-code list, and its own monitor guards the reads and writes
     * here and in ErrorCodeCallback.
     */
    private static List<Callback2<ErrorCodeInfoReturn>> pendingCallbacks = new ArrayList<>();

    /**
     * Mutable holder of request values. initType and crashInfo are read through the static
     * accessors, while irId, sessionId and tag are overwritten during sending.
     */
    static class InitRequestParams
    {

        static int getInitType(InitRequestParams params)
        {
            return params.initType;
        }

        static String getCrashInfo(InitRequestParams params)
        {
            return params.crashInfo;
        }

        private String crashInfo;
        private String label;
        public String tag;
        public String channel;
        public String deviceToken;
        public String subType;
        public String irId;
        public String sessionId;
        private String pid;
        private int initType;

        public InitRequestParams(String pid, String crashInfo, int initType, String label, String tag, String channel, String deviceToken, InitCallback callback, 
                String subType)
        {
            // sessionId is replaced before each send, and irId may be reset before the URL is
            // built.
            irId = "";
            sessionId = "";
            this.pid = pid;
            this.crashInfo = crashInfo;
            this.initType = initType;
            this.label = label;
            this.tag = tag;
            this.channel = channel;
            this.deviceToken = deviceToken;
            this.subType = subType;
        }
    }


    /**
     * Called from requestInitInfo when no network info is available.
     */
    public static interface InitCallback
    {

        public abstract void onFinished();
    }

}
