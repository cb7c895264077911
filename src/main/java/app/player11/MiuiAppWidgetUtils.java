/*
 * Finds out whether the MIUI assistant supports app widgets and a widget detail page, and caches
 * both answers as one SwitchData so callers can read them without blocking for long.
 * initSwitchesAsync submits a single lazily created SwitchFutureTask to JobScheduler2. That task
 * asks the content provider twice, and its done() hook stores the result back into the static
 * switches field through setSwitches. getSwitchDataSync returns the cached value when present, and
 * otherwise waits at most 100 ms for the task. On a non-MIUI ROM both answers are false at once
 * and no query is made.
 */
package app.player11;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import passport.util.ExceptionLogger;

import com.velreren.baselib.utils.device.RomUtils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;

public final class MiuiAppWidgetUtils {
    /**
     * Guards the second isDone check and the submit. A FutureTask runs its callable at most once,
     * so any extra submission made while the task is still pending does not repeat the query.
     */
    private static final Object lock = new Object();

    /**
     * Null until the task finishes or the non-MIUI branch fills it. It can stay null after
     * completion, because a failed task yields null from getTaskResult.
     */
    private static SwitchData switches;

    /**
     * One task per class, built on the first getSwitchTask call and reused afterward, even after
     * it has completed.
     */
    private static final Lazy switchTask = LazyKt.lazy(() -> createSwitchTask());

    /**
     * Called from SwitchFutureTask.done(), when the task has already completed, so the untimed get
     * inside returns without waiting.
     */
    public static final Object getTaskResult(FutureTask futureTask) {
        return awaitResult(futureTask);
    }

    public static final void setSwitches(SwitchData switchData) {
        switches = switchData;
    }

    private static final SwitchFutureTask getSwitchTask() {
        return (SwitchFutureTask) switchTask.getValue();
    }

    /**
     * Calls initSwitchesAsync first so the query is started even if no caller started it earlier;
     * a cached value from an earlier run wins over waiting.
     */
    private static final SwitchData getSwitchDataSync() {
        Logger2.debug("MiuiAppWidgetUtils", "getting getSwitchDataSync, " + switches);
        initSwitchesAsync();
        SwitchData current = switches;
        if (current != null) {
            return current;
        }
        // If the provider takes 300 ms, this returns null after 100 ms and the is*Supported checks
        // report false, while the task keeps running and fills switches later.
        SwitchData result = awaitResultTimed(getSwitchTask(), 100L, TimeUnit.MILLISECONDS);
        Logger2.debug("MiuiAppWidgetUtils", "getting2 getSwitchDataSync, " + switches);
        return result;
    }

    public static final void initSwitchesAsync() {
        // Non-MIUI devices get a fixed false/false result, so later reads find switches set and
        // never create or wait on the task.
        if (!RomUtils.isMiui()) {
            switches = new SwitchData(false, false);
            return;
        }
        Logger2.debug("MiuiAppWidgetUtils", "Initializing MIUI AppWidget switches async.");
        SwitchFutureTask task = getSwitchTask();
        if (!task.isDone()) {
            synchronized (lock) {
                if (!task.isDone()) {
                    JobScheduler2.submit(task, "initMiuiSwitches");
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    private static final SwitchFutureTask createSwitchTask() {
        return new SwitchFutureTask(() -> querySwitches());
    }

    /**
     * Runs on the job thread and makes two separate provider calls, each of which falls back to
     * false on its own.
     */
    private static final SwitchData querySwitches() {
        boolean widgetSupported = queryWidgetSupported(QyContext.getAppContext());
        boolean detailPageSupported = queryDetailPageSupported(QyContext.getAppContext());
        return new SwitchData(widgetSupported, detailPageSupported);
    }

    public static final boolean isWidgetSupported() {
        SwitchData switchData = getSwitchDataSync();
        // A null result from a timeout or a failed task counts as unsupported.
        return switchData != null && switchData.isMiuiWidgetSupported();
    }

    /**
     * Calls the provider method through ContentResolver.call with no argument or extras. A null
     * context, a missing resolver, a null Bundle or any exception all give false, and
     * Bundle.getBoolean also gives false when the key is absent.
     */
    private static final boolean queryDetailPageSupported(Context context) {
        if (!RomUtils.isMiui()) {
            return false;
        }
        Uri content = Uri.parse("content://com.miui.personalassistant.widget.external");
        Bundle bundle = null;
        try {
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    bundle = contentResolver.call(content, "isMiuiWidgetDetailPageSupported", (String) null, (Bundle) null);
                }
            }
            if (bundle != null) {
                return bundle.getBoolean("isMiuiWidgetDetailPageSupported");
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static final boolean isDetailPageSupported() {
        SwitchData switchData = getSwitchDataSync();
        return switchData != null && switchData.isMiuiWidgetDetailPageSupported();
    }

    /**
     * Same provider query as queryDetailPageSupported, but with the widget-support method name and
     * result key.
     */
    private static final boolean queryWidgetSupported(Context context) {
        if (!RomUtils.isMiui()) {
            return false;
        }
        Uri content = Uri.parse("content://com.miui.personalassistant.widget.external");
        Bundle bundle = null;
        try {
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    bundle = contentResolver.call(content, "isMiuiWidgetSupported", (String) null, (Bundle) null);
                }
            }
            if (bundle != null) {
                return bundle.getBoolean("isMiuiWidgetSupported");
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Blocks until the task completes. Each failure kind is logged and turned into null, so
     * callers see only a value or null.
     */
    private static final <V> V awaitResult(FutureTask<V> futureTask) {
        try {
            // 让下面对 TimeoutException 的捕获可以通过编译
            if (false) {
                throw (TimeoutException) null;
            }
            return futureTask.get();
        } catch (InterruptedException e) {
            ExceptionLogger.log(e);
            return null;
        } catch (ExecutionException e) {
            ExceptionLogger.log(e);
            return null;
        } catch (TimeoutException e) {
            ExceptionLogger.log(e);
            return null;
        } catch (CancellationException e) {
            ExceptionLogger.log(e);
            return null;
        }
    }

    /**
     * A timeout is the expected outcome when the provider is slow. It is logged and returns null
     * without cancelling the task, which still completes and later updates the cache.
     */
    private static final <V> V awaitResultTimed(FutureTask<V> futureTask, long timeout, TimeUnit timeUnit) {
        try {
            return futureTask.get(timeout, timeUnit);
        } catch (InterruptedException e) {
            ExceptionLogger.log(e);
            return null;
        } catch (ExecutionException e) {
            ExceptionLogger.log(e);
            return null;
        } catch (TimeoutException e) {
            ExceptionLogger.log(e);
            return null;
        } catch (CancellationException e) {
            ExceptionLogger.log(e);
            return null;
        }
    }
}
