/*
 * Keeps an activity's screen on while at least one caller code holds a request for it. Requests
 * are grouped per activity by its hashCode in a static map guarded by one lock. Adding a code sets
 * FLAG_KEEP_SCREEN_ON, and removing the last code for an activity drops its entry and clears the
 * flag. Callers go through setKeepScreenOn, which logs and swallows any exception.
 */
package app.player11;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;

import logging.Logger2;
import passport.util.ExceptionLogger;

/**
 * 保持屏幕常亮
 */
public class ScreenLockHelper {
    /**
     * These are values callers can pass as source. The methods here use source only in their log
     * lines.
     */
    public static int sourceCodeA = 10009;
    public static int sourceCodeB = 10010;
    public static int sourceCodeC = 10012;
    public static String LOG_TAG = " {PlayerScreenLockHelper}";
    /**
     * Keyed by activity hashCode, and each list holds a given qyCode at most once.
     */
    private static HashMap<Integer, ArrayList<Integer>> lockRequests = new HashMap<>();
    private static Object lock = new Object();

    private static void addFlag(Activity activity, int qyCode, int source) {
        synchronized (lock) {
            if (activity == null) {
                return;
            }
            int key = activity.hashCode();
            if (lockRequests.containsKey(key)) {
                ArrayList<Integer> codeList = lockRequests.get(key);
                // Adding the same code again is ignored, so one clear with that code releases it.
                if (!codeList.contains(qyCode)) {
                    codeList.add(qyCode);
                }
            } else {
                ArrayList<Integer> codeList2 = new ArrayList<>();
                codeList2.add(qyCode);
                lockRequests.put(key, codeList2);
            }
            Window window = activity.getWindow();
            // The flag is set on every add, even if it is already set.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Logger2.log("PLAYER", LOG_TAG, " addFlag source:", Integer.valueOf(source), " key:", Integer.valueOf(key), " qyCode:", Integer.valueOf(qyCode), "");
        }
    }

    public static void setKeepScreenOn(Activity activity, int qyCode, boolean isKeepScreenOn, int source) {
        try {
            if (isKeepScreenOn) {
                addFlag(activity, qyCode, source);
            } else {
                clearFlag(activity, qyCode, source);
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    private static void clearFlag(Activity activity, int qyCode, int source) {
        synchronized (lock) {
            if (activity == null) {
                return;
            }
            int key = activity.hashCode();
            Logger2.log("PLAYER", LOG_TAG, " clearFlag source:", Integer.valueOf(source), " key:", Integer.valueOf(key), " qyCode:", Integer.valueOf(qyCode), "");
            if (lockRequests.containsKey(key)) {
                ArrayList<Integer> codeList = lockRequests.get(key);
                // Clearing a code that was never added leaves the list as it is. An activity with
                // no entry is left untouched, flag included.
                if (codeList != null && codeList.contains(qyCode)) {
                    codeList.remove(Integer.valueOf(qyCode));
                }
                // Only removing the last code clears the flag. For example, with codes 1 and 2
                // held, clearing 1 logs the remaining count and keeps the screen on, and clearing
                // 2 then clears the flag.
                if (codeList == null || codeList.isEmpty()) {
                    lockRequests.remove(Integer.valueOf(key));
                    Window window = activity.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Logger2.log("PLAYER", LOG_TAG, " performClearFlag source:", Integer.valueOf(source), " key:", Integer.valueOf(key), " qyCode:", Integer.valueOf(qyCode), "");
                    return;
                }
                Logger2.log("PLAYER", LOG_TAG, " clearFlag fail, list is not empty:", Integer.valueOf(codeList.size()), "");
            }
        }
    }
}
