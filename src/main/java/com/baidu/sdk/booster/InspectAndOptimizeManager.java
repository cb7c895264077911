/*
 * Coordinates background work for phone-memory inspection, memory optimization, trash scanning and
 * trash cleaning through one process-wide instance. Each start method draws an id from a shared
 * counter and stores the optional listener under that id in the matching SparseArray. It calls the
 * listener's onStart and launches a new worker thread only when the previous one is missing or
 * finished, so overlapping requests share one running task. Workers get callback objects that wrap
 * this manager, and scan results come back through onScanned, which merges them into trashItems by
 * type. getInstance must run first, because it binds the application context and the main-thread
 * handler that everything else uses.
 */
package com.baidu.sdk.booster;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.sdk.booster.a.DialogBuilder;
import com.baidu.sdk.booster.a.MemoryFloatWindow;
import com.baidu.sdk.booster.a.OptimizeDialog;
import com.baidu.sdk.booster.b.BoosterHelper;
import com.baidu.sdk.booster.b.BoosterPrefs;
import com.baidu.sdk.booster.c.InspectMemoryTask;
import com.baidu.sdk.booster.c.MemoryOptimizeTask;
import com.baidu.sdk.booster.c.TrashCleanTask;
import com.baidu.sdk.booster.c.TrashScanTask;
import com.baidu.sdk.booster.youhua.a.ScanResult;
import com.baidu.sdk.booster.youhua.b.TrashItem;
import com.baidu.sdk.booster.youhua.c.YouhuaController;
import com.baidu.sdk.booster.youhua.statistic.StatisticReporter;
import com.baidu.sdk.booster.youhua.statistic.StatisticSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public final class InspectAndOptimizeManager {

    public static final String BUNDLE_KEY_CLEANABLE_PROGRESS_COUNT = "progress_count";
    public static final String BUNDLE_KEY_CLEARED_TRASH_SIZE = "cleared_trash_size";
    public static final String BUNDLE_KEY_KILL_COUNT = "kill_count";
    public static final String BUNDLE_KEY_OPTIMIZED_MEMORY_RATIO = "optimized_memory_ratio";
    public static final String BUNDLE_KEY_RELEASE_MEMORY = "release_mem";
    public static final String BUNDLE_KEY_RELEASE_MEMORY_BYTE = "release_mem_byte";
    public static final String BUNDLE_KEY_TRASH_COUNT = "trash_count";
    public static final String BUNDLE_KEY_TRASH_SIZE = "trash_size";
    public static final String BUNDLE_KEY_USED_MEMORY_RATIO = "used_memory_ratio";

    private static final boolean debugEnabled = true & BoosterPrefs.DEBUG;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built manager.
     */
    private static volatile InspectAndOptimizeManager instance;
    private InspectMemoryTask inspectThread;
    private Thread optimizeThread;
    /**
     * Shared by all four kinds of request, so ids are unique across kinds; the first id handed out
     * is 1.
     */
    private AtomicInteger requestCounter = new AtomicInteger();
    TrashScanTask scanThread;
    SparseArray<OnExecuteListener> inspectListeners = new SparseArray<OnExecuteListener>();
    SparseArray<OnExecuteListener> optimizeListeners = new SparseArray<OnExecuteListener>();
    SparseArray<OnExecuteListener> trashScanListeners = new SparseArray<OnExecuteListener>();
    /**
     * Holds at most one TrashItem per scan type, as kept by findTrashItem; it is emptied only when
     * a fresh scan thread is started.
     */
    ArrayList<TrashItem> trashItems = new ArrayList<TrashItem>();
    long allTrashSize;
    Context context;
    Handler mainHandler;
    boolean released = false;
    private Thread cleanThread;
    SparseArray<OnExecuteListener> cleanListeners = new SparseArray<OnExecuteListener>();
    MemoryFloatWindow floatWindow;
    AsDownloadCallBack downloadCallback = null;

    private InspectAndOptimizeManager() {
    }

    /**
     * The Handler is tied to the main looper whatever thread calls this. A stored first-launch
     * time of 0 means none was recorded, so the event is reported and the time is saved, and later
     * runs skip both.
     */
    private void initHandlerAndStats() {
        mainHandler = new Handler(Looper.getMainLooper());
        long lastStartTime = BoosterPrefs.getFirstLaunchTime(context);
        if (0 == lastStartTime) {
            StatisticReporter.onEvent(context, "970006", context.getPackageName());
            BoosterPrefs.setFirstLaunchTime(context, System.currentTimeMillis());
        }

        StatisticSession.getInstance(context).recordEntry("InspectAndOptimizeManager");
    }

    /**
     * The listener is registered and told onStart before any thread check. If a scan is already
     * running, the new listener joins it without restarting it or clearing the collected items.
     */
    private int startTrashScan(OnExecuteListener listener) {
        int requestId = requestCounter.incrementAndGet();
        if (listener != null) {
            synchronized (trashScanListeners) {
                trashScanListeners.put(requestId, listener);
            }
        }

        if (listener != null) {
            listener.onStart();
        }

        if (scanThread == null || !scanThread.isAlive()) {
            scanThread = new TrashScanTask(this, context, new ScanCallback(this));
            // Cleared only alongside a new thread, so results of a previous scan do not mix with
            // the new one, while a scan still in progress keeps its items.
            trashItems.clear();
            scanThread.start();
        }
        return requestId;
    }

    /**
     * Does a linear search by type and creates and appends a new item when none matches, so it
     * never returns null. Items of type 6 start out marked. It does not synchronize on trashItems.
     */
    private TrashItem findTrashItem(int type) {
        Iterator<TrashItem> itr = trashItems.iterator();
        while (itr.hasNext()) {
            TrashItem item = itr.next();
            if (item.type == type) {
                return item;
            }
        }

        TrashItem item = new TrashItem(context, 0, type);
        if (6 == type) {
            item.marked = true;
        }
        trashItems.add(item);
        return item;
    }

    /**
     * The request id is discarded, so this listener cannot be unregistered later.
     */
    final void startOptimizeOnView(OptimizeDialog dialog, View view) {
        startTrashScan(new OptimizeViewTask(this, view, dialog));
    }

    /**
     * Unlike the scan and inspect methods, the listener's onStart runs after the clean thread has
     * been started.
     */
    final int startTrashClean(OnExecuteListener listener) {
        int requestId = requestCounter.incrementAndGet();
        if (listener != null) {
            synchronized (cleanListeners) {
                cleanListeners.put(requestId, listener);
            }
        }

        if (cleanThread == null || !cleanThread.isAlive()) {
            // The start time is captured when the thread is created and passed to CleanCallback,
            // so requests that join a running clean share that first time.
            long startTime = System.currentTimeMillis();
            cleanThread = new TrashCleanTask(this, context, new CleanCallback(this, startTime));
            cleanThread.start();
        }

        if (listener != null) {
            listener.onStart();
        }
        return requestId;
    }

    /**
     * Uses double-checked locking. It stores the application context so the singleton does not
     * keep an Activity alive. YouhuaController init runs on every call, not only the first.
     */
    public static InspectAndOptimizeManager getInstance(Context context) {
        if (InspectAndOptimizeManager.instance == null) {
            synchronized (InspectAndOptimizeManager.class) {
                if (InspectAndOptimizeManager.instance == null) {
                    InspectAndOptimizeManager created = new InspectAndOptimizeManager();
                    created.context = context.getApplicationContext();
                    created.initHandlerAndStats();
                    // Published only after context and handler are set, so a thread that sees the
                    // volatile field sees a ready manager.
                    InspectAndOptimizeManager.instance = created;
                }
            }
        }

        YouhuaController.getInstance(context).init();
        return instance;
    }

    public static void gotoAppSearch(Context context, AsDownloadCallBack callback) {
        BoosterHelper.gotoAppSearch(context, callback);
    }

    public long getAllTrashSize() {
        return allTrashSize;
    }

    /**
     * Returns the live list rather than a copy, so a scan running at the same time may still
     * change it.
     */
    public ArrayList getTrashItems() {
        return trashItems;
    }

    /**
     * A null result is ignored. Other results are merged into the single item for their type, and
     * findTrashItem creates that item if it is missing.
     */
    public void onScanned(final ScanResult result) {
        // Results of types 0, 5 and 7 are not collected into trash items
        if (result != null && result.type != 5 && result.type != 0 && result.type != 7) {
            TrashItem item = findTrashItem(result.type);
            if (item != null) {
                item.addResult(result);
            }
        }
    }

    /**
     * Dismisses the float window and drops the singleton so the next getInstance builds a fresh
     * manager. Running threads and registered listeners are left untouched.
     */
    public void release() {
        if (floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }

        instance = null;
    }

    public void setAsDownloadCallback(AsDownloadCallBack callback) {
        downloadCallback = callback;
    }

    /**
     * The button listeners are attached after create() because both need the dialog they close or
     * act on.
     */
    public void showInspectTrashDialog(Activity activity) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(BoosterHelper.getLayoutId(context, "booster_dialog_content"), null);
        TextView textView = (TextView) view.findViewById(BoosterHelper.getViewId(context, "booster_dialog_trash_hint"));
        textView.setText(Html.fromHtml(context.getString(BoosterHelper.getStringId(context, "booster_dialog_trash_hint"))));

        OptimizeDialog dialog = new DialogBuilder(activity)
                .setTitle(BoosterHelper.getStringId(context, "booster_dialog_title"))
                .setView(view)
                .create();
        view.findViewById(BoosterHelper.getViewId(context, "booster_ok")).setOnClickListener(new DialogOkListener(this, dialog, view));
        view.findViewById(BoosterHelper.getViewId(context, "booster_cancel")).setOnClickListener(new DialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * The scan is started before the dialog is shown and reports into the dialog's content view.
     */
    public void showOptimizeTrashDialog(Activity activity) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(BoosterHelper.getLayoutId(context, "booster_dialog_content"), null);

        OptimizeDialog dialog = new DialogBuilder(activity)
                .setTitle(BoosterHelper.getStringId(context, "booster_dialog_title"))
                .setView(view)
                .create();
        startOptimizeOnView(dialog, view);
        dialog.show();
    }

    public int startInspectPhoneMemory(OnExecuteListener listener) {
        int requestId = requestCounter.incrementAndGet();
        if (listener != null) {
            synchronized (inspectListeners) {
                inspectListeners.put(requestId, listener);
            }
        }

        if (listener != null) {
            listener.onStart();
        }

        // A fresh InspectMemoryTask is made only when none is alive; otherwise this request waits
        // on the running inspection.
        if (inspectThread == null || !inspectThread.isAlive()) {
            inspectThread = new InspectMemoryTask(context, new InspectCallback(this));
            inspectThread.start();
        }
        return requestId;
    }

    public int startOptimizePhoneMemory(OnExecuteListener listener) {
        // Defaults are no custom view, null layout params, a 5000 ms window duration, show the
        // window, memory-only mode and edValue 0.
        return startOptimizePhoneMemory(listener, null, null, 5000, true, true, 0);
    }

    /**
     * The float window is built once and reused. While it exists, the view, delay and layoutParams
     * of later calls are ignored, and a delay of 0 or less keeps the window's own duration. The
     * Resources and edValue go only to a newly started optimize thread.
     */
    public int startOptimizePhoneMemory(OnExecuteListener listener, View view, WindowManager.LayoutParams layoutParams, long delay, boolean show, boolean isMemOnly, int edValue) {
        int requestId = requestCounter.incrementAndGet();
        if (listener != null) {
            synchronized (optimizeListeners) {
                optimizeListeners.put(requestId, listener);
            }
        }

        Resources resource = context.getResources();
        if (isMemOnly) {
            if (floatWindow == null) {
                floatWindow = new MemoryFloatWindow(context);
                floatWindow.setDownloadCallback(downloadCallback);

                if (view != null) {
                    floatWindow.setContentView(view);
                }

                if (delay > 0) {
                    floatWindow.setDuration(delay);
                }

                floatWindow.setLayoutParams(layoutParams);
            }

            if (show) {
                floatWindow.show();
            }
        }

        if (optimizeThread == null || !optimizeThread.isAlive()) {
            long startTime = System.currentTimeMillis();
            optimizeThread = new MemoryOptimizeTask(context, new OptimizeCallback(this, startTime, edValue, resource));
            optimizeThread.start();
        }

        if (listener != null) {
            listener.onStart();
        }

        return requestId;
    }

    public int startOptimizePhoneMemory(OnExecuteListener listener, boolean isMemOnly) {
        // The same flag drives both show and isMemOnly, so false skips the float window entirely.
        return startOptimizePhoneMemory(listener, null, null, 5000, isMemOnly, isMemOnly, 0);
    }

    /**
     * Only unregisters the listener; the inspection thread keeps running.
     */
    public void stopInspectPhoneMemory(int requestId) {
        synchronized (inspectListeners) {
            inspectListeners.remove(requestId);
        }
    }

    /**
     * Only unregisters the listener; the optimization thread keeps running.
     */
    public void stopOptimizePhoneMemory(int requestId) {
        synchronized (optimizeListeners) {
            optimizeListeners.remove(requestId);
        }
    }

}
