/*
 * Keeps one pingback session in static fields: a random device key, a creation time, a sequence
 * number and the last refresh time. The main process creates the session lazily on first use and
 * increments the sequence when markPageTime finds it expired, announcing each change through
 * PingbackGlobals. Other processes copy the state from PingbackGlobals and copy it again whenever
 * a ContentObserver on the global-variable provider fires. Every getter calls ensureSession first,
 * and getSessionBundle and restoreSession use the same four keys, so those keys must change
 * together.
 */
package app.pingback4;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import logger.PingbackLog;
import app.pingback9.AppContextHolder;
import app.util3.ErrorLogger;
import app.util3.ProcessChecker;
import pingback.globals.PingbackGlobals;
import pingback4.PingbackConfig;
import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

/**
 * 管理 pingback 会话状态 (session key, 序列号, 时间戳)
 * 处理新会话的创建和多进程同步
 */
public class PingbackSessionManager {

    /**
     * Set to a new object once initialization finishes. It is volatile so that the unlocked check
     * in ensureSession sees the write made under the lock.
     */
    private static volatile Object sessionInitialized = null;
    private static int sessionSeq = 0;
    private static long sessionCreateTime = -1;  // 会话创建时间
    private static long sidUpdateTime = -1;      // SID 更新时间
    private static String deviceKey = "";
    private static String sessionKey;  // 完整的 session key (device key + seq)
    private static ContentObserver sessionObserver;
    private static long lastSendTime;
    private static long lastPageTime;

    private PingbackSessionManager() {}

    /**
     * 检查会话是否过期，如有必要则递增会话序列号
     */
    private static void checkSessionExpiry() {
        Context context = AppContextHolder.getAppContext();
        // Only the main process changes the sequence; other processes receive it through the
        // observer.
        if (context == null || !ProcessChecker.isMainProcess(context)) return;

        long now = System.currentTimeMillis();
        // Refreshes when a send was recorded and the last page mark came more than the send
        // interval after it, or when the last refresh is older than the stale limit. For example,
        // a send at time t followed by a page mark at t plus the interval plus 1 ms moves
        // sessionSeq from 0 to 1.
        boolean shouldRefresh = (lastSendTime > 0 && lastPageTime - lastSendTime > PingbackConfig.getSendIntervalMillis())
                || (now - sidUpdateTime > PingbackConfig.getStaleMillis());

        if (shouldRefresh) {
            sessionSeq++;
            // sidUpdateTime is reset here so the stale check starts over from this refresh.
            sidUpdateTime = now;
            updateSessionKey();
            // 通知其他进程更新 session
            PingbackGlobals.notifySessionUpdate(context);
        }
    }

    /**
     * 获取会话创建时间
     */
    static long getSessionTime() {
        ensureSession();
        return sessionCreateTime;
    }

    /**
     * 获取设备标识符
     */
    public static String getSessionId() {
        ensureSession();
        return deviceKey != null ? deviceKey : "";
    }

    /**
     * 在值后追加会话序列号，格式: value.seq
     */
    static String appendSessionSeq(String value) {
        ensureSession();
        // With value "abc" and sequence 2 the result is "abc.2". Without an app context no session
        // exists, so the sequence reads 0.
        return value + "." + sessionSeq;
    }

    public static void markSendTime() {
        lastSendTime = System.currentTimeMillis();
    }

    /**
     * 记录当前时间并检查是否需要刷新会话
     */
    public static void markPageTime() {
        lastPageTime = System.currentTimeMillis();
        checkSessionExpiry();
    }

    /**
     * 获取会话状态的 Bundle，用于跨进程共享
     */
    public static Bundle getSessionBundle() {
        ensureSession();
        Bundle bundle = new Bundle();
        bundle.putString("de", deviceKey);
        bundle.putLong("citime", sessionCreateTime);
        bundle.putInt("session_seq", sessionSeq);
        bundle.putLong("sid_update_time", sidUpdateTime);
        return bundle;
    }

    /**
     * Runs only outside the main process and registers only once. The Handler uses the main
     * looper, so onChange runs on the main thread. The field is set before registration, so after
     * a logged SecurityException registration is not attempted again.
     */
    private static void registerSessionObserver(Context context) {
        if (sessionObserver == null && !ProcessChecker.isMainProcess(context)) {
            // This locks PingbackDeviceInfo, not this class; the null check is repeated inside the
            // lock so only one thread registers.
            synchronized (PingbackDeviceInfo.class){
                if (sessionObserver != null) return;
                sessionObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        this.onChange(selfChange, null);
                    }

                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        Bundle bundle = PingbackGlobals.getGlobalVariables(context);
                        restoreSession(bundle);
                    }
                };

                try {
                    context.getContentResolver().registerContentObserver(GlobalVariableProvider.getProviderUri(context), false, sessionObserver);
                } catch (SecurityException exception) {
                    ErrorLogger.logError("PingbackManager.SessionManager", exception);
                    PingbackLog.logError("PingbackManager.SessionManager", exception);
                }
            }
        }
    }

    /**
     * 从 Bundle 恢复 session 数据
     */
    private static void restoreSession(Bundle bundle) {
        if (bundle != null) {
            // Missing keys read as null for the string and 0 for the numbers; getSessionId maps a
            // null key to "".
            deviceKey = bundle.getString("de");
            sessionCreateTime = bundle.getLong("citime");
            sessionSeq = bundle.getInt("session_seq");
            sidUpdateTime = bundle.getLong("sid_update_time");
            updateSessionKey();
        }
    }

    /**
     * 初始化会话状态 (若尚未初始化)
     */
    private static void ensureSession() {
        // Without an app context it returns without initializing, so getters report the field
        // defaults (time -1, key "", sequence 0) and the next call tries again.
        if (sessionInitialized != null) return;

        Context context = AppContextHolder.getAppContext();
        if (context == null) return;

        if (ProcessChecker.isMainProcess(context)) {
            boolean isNewSession = false;

            if (sessionInitialized == null) {
                synchronized (PingbackSessionManager.class) {
                    if (sessionInitialized == null) {
                        // An existing key is kept; generateRandomId runs only when the key is
                        // empty.
                        if (TextUtils.isEmpty(deviceKey))
                            deviceKey = PingbackDeviceInfo.generateRandomId();

                        // 新会话
                        sessionCreateTime = sidUpdateTime = System.currentTimeMillis();
                        sessionSeq = 0;
                        sessionInitialized = new Object();
                        isNewSession = true;
                    }
                }
            }

            if (isNewSession) {
                // 通知其他进程更新
                PingbackGlobals.notifySessionUpdate(context);
            }

            // Logs on every call that reaches this point, including a thread that lost the race
            // and did not create the session.
            PingbackLog.info("PingbackManager.SessionManager",
                    "Generated new session data, de: ",
                    deviceKey, ", citime: ", sessionCreateTime, ", session seq: ", sessionSeq);
        } else {
            // The observer is registered before the first read, so a change published after that
            // read is still delivered.
            registerSessionObserver(context);

            if (sessionInitialized == null) {
                synchronized (PingbackSessionManager.class) {
                    if (sessionInitialized == null) {
                        Bundle bundle = PingbackGlobals.getGlobalVariables(context);
                        restoreSession(bundle);
                        sessionInitialized = new Object();
                    }
                }
            }
        }
    }

    /**
     * 更新 session key (格式: deviceKey.seq)
     */
    private static void updateSessionKey() {
        sessionKey = deviceKey + "." + sessionSeq;
    }
}
