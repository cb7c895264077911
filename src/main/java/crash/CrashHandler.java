/*
 * Stops exceptions that match a registered ignore rule from crashing the app, on two paths: as the
 * default uncaught-exception handler and through a LooperRunnable posted on the main thread. The
 * static block registers the rules and installs both paths. A match runs any rule callback, logs,
 * reports to PingbackService and ends there. Unmatched exceptions go to the handler that was
 * installed before.
 */
package crash;

import logging.LogHolder;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.lang.Thread.UncaughtExceptionHandler;

import pingback.PingbackService;

public class CrashHandler
        implements Thread.UncaughtExceptionHandler {

    /**
     * Synchronized because it is read from whichever thread throws.
     */
    private static final List<IgnoreRule> ignoreRules = Collections.synchronizedList(new ArrayList<>());
    private static UncaughtExceptionHandler previousHandler;

    interface IgnoreRule {
        /**
         * 是否应该忽略此崩溃
         */
        boolean matches(Thread t, Throwable e);

        interface IgnoreCallback {
            void onIgnored();
        }
    }

    static {
        // register rules
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            ignoreRules.add(new TelephonyNpeRule());
        }
        if (TimeoutRule.enabled) {
            ignoreRules.add(new TimeoutRule());
        }
        // take over crash catching
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The constructor sets previousHandler again, to the same value captured just above.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previousHandler));
        // Posted at the front of the queue so the wrapping loop starts ahead of pending messages,
        // and main-thread exceptions are then filtered inside it.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(
                new LooperRunnable(new LooperRunnable.ExceptionFilter() {
                    @Override
                    public boolean shouldSwallow(Thread thread, Throwable throwable) {
                        return CrashHandler.isIgnored(thread, throwable);
                    }
                }));
    }

    public CrashHandler(UncaughtExceptionHandler previousHandler) {
        CrashHandler.previousHandler = previousHandler;
    }

    static boolean isIgnored(Thread t, Throwable e) {
        return dispatchIgnore(t, e);
    }

    private static boolean dispatchIgnore(Thread t, Throwable e) {
        // The first matching rule wins; rules are tried in registration order, TelephonyNpeRule
        // before TimeoutRule.
        for (IgnoreRule rule : ignoreRules) {
            if (rule.matches(t, e)) {
                if (rule instanceof IgnoreRule.IgnoreCallback) {
                    ((IgnoreRule.IgnoreCallback) rule).onIgnored();
                }
                logging.Logger2.logWithTag("CaughtAndIgnoreHandler", "Ignore uncaughtException " + e.getMessage());
                HashMap<String,String> ext = new HashMap<>();
                if(e.getMessage()!=null){
                    ext.put(rule.getClass().getSimpleName(),e.getMessage());
                } else{
                    ext.put(rule.getClass().getSimpleName(),"getExceptMsg Error");
                }

                PingbackService.getInstance().report(e,"exceptCaughtManually","qbb","system",ext);
                return true;
            }
        }
        return false;
    }

    /**
     * Calling this forces class initialization, which runs the static block that registers the
     * rules and installs the handlers; the log line itself is incidental.
     */
    public static void init(){
        logging.Logger2.logWithTag("CaughtAndIgnoreHandler","init");
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (!dispatchIgnore(t, e)) {
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            }
        }
    }
}
