/*
 * Accepts pingbacks for one business key and runs each through checks, cloud control, interceptors
 * and schema filtering, then delivers it or, when the device is offline, saves it to a data source
 * for later. send picks one of two paths with isOptAddPingback: the opt-add path writes the
 * pingback through a data source and then asks the shared PingbackManager3 to send it at once,
 * while the regular path schedules it on that shared instance. Everything after the first checks
 * runs on PingbackExecutorUtil threads, which recycle the pingback when an interceptor rejects it
 * or after an offline save. start works only after global initialization and only the first time;
 * it may be delayed, and it refreshes the schema, syncs cloud settings and begins startup
 * delivery.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

import app.pingback.store.MmkvPingbackStore;
import pingback4.MainPingbackMonitor;
import pingback4.PingbackConfig;
import pingback4.PingbackProperties;
import datasource.PingbackDataSource;
import datasource.PingbackSendCallback;
import app.pingback9.AppContextHolder;
import app.pingback9.ParameterDelegate;
import app.pingback9.PingbackContextSingleton;
import app.pingback9.PingbackContextWrapper;
import pingback.executor.PingbackExecutorUtil;
import pingback.executor.PingbackBatchTask;
import pingback.filter.PingbackInterceptor;
import logger.PingbackLog;
import app.pingback4.PingbackMmkvChecker;
import app.params.PingbackParams;
import app.params.PingbackSender;
import app.params.ValueProvider;
import app.qos.QosMonitor;
import pingback.schema.FilterItem;
import pingback.schema.Schema;
import pingback.schema.SchemaEvent;
import pingback.schema.SchemaManager;
import app.util3.ErrorLogger;
import app.util3.NetworkTypeHelper;
import app.util3.ProcessChecker;
import app.util3.StringUtils;

/**
 * Each instance is bound to one business key through its PingbackEnv, while its data sources,
 * monitor and scheduler come from the components of the PingbackManager3 instance returned for the
 * context.
 */
final class DefaultPingbackManager implements PingbackDispatcher {
    /**
     * Per-key environment: context, business key, parameter delegate, interceptor list, global
     * parameter store and schema manager.
     */
    private PingbackEnv config;
    /**
     * Data source used for offline saves and opt-add sends whenever PingbackMmkvChecker does not
     * choose MMKV.
     */
    private PingbackDataSource store;
    /**
     * Data source used when PingbackMmkvChecker.shouldUseMmkv is true; if it is null on an offline
     * save, a new MmkvPingbackStore is created and kept here.
     */
    private PingbackDataSource dbStore;

    /**
     * Monitor notified as each pingback passes the first checks and again from sendNow; start()
     * starts it.
     */
    private MainPingbackMonitor buffer;

    /**
     * Volatile so the unlocked first check in start() sees a value set by another thread; the
     * synchronized swap below decides which caller actually starts.
     */
    private volatile boolean started = false;

    private PingbackManager3 storage;

    /**
     * Counts sends, but only in debug logging.
     */
    private AtomicInteger addCounter = new AtomicInteger();

    DefaultPingbackManager(Context context, String bizKey, ParameterDelegate config) {
        // A null context is only logged; construction goes on, and the handlers later treat a null
        // context as having network.
        if (context == null) {
            ErrorLogger.logError("PingbackManager.PingbackManagerTag", new PingbackRuntimeException("NULL context detected!"));
            PingbackLog.logError("PingbackManager.PingbackManagerTag", new PingbackRuntimeException("NULL context detected!"));
        }
        // With no delegate given, one wrapping the global context singleton is used.
        if (config == null) {
            config = new PingbackContextWrapper(PingbackContextSingleton.getInstance());
        }
        this.config = new PingbackEnv(context, bizKey, config);
        this.storage = PingbackManager3.getInstance(context);
        final PingbackManager2 components = storage.getComponents();

        this.store = components.getPrimaryCallback();

        this.dbStore = components.getSecondaryCallback();

        this.buffer = components.getPingbackConfig();

    }


    /**
     * Opt-add path: same checks, interceptors and schema handling as handleAdd, but an online
     * pingback is saved through a data source and then sent straight away instead of being
     * scheduled.
     */
    private void handleOptAdd(final Pingback pingback) {
        // checkInitialized already recycles the pingback when its URL is empty, so a false result
        // means the pingback must not be queued.
        if (!checkInitialized(pingback)
        ) {
            if (PingbackLog.isDebug()) PingbackLog.error("PingbackManager.PingbackManagerTag", "handleOptAdd#check:", pingback);
            return;
        }
        buffer.onPingbackDropped(pingback);

        prepareConfig(pingback);
        // Everything below runs on the process executor thread, which owns the pingback from here
        // on.
        PingbackExecutorUtil.executeProcess(new PingbackBatchTask(pingback) {
            @Override
            public void run() {
                if (!passInterceptors(pingback)) {
                    if (PingbackLog.isDebug()) {
                        PingbackLog.error("PingbackManager.PingbackManagerTag", "handleOptAdd#doInterceptPingback ", pingback.getUuidValue());
                    }
                    pingback.recycle();
                    return;
                }
                // Automatic parameters are added before the schema is applied, so any of them the
                // schema event does not declare are filtered out as well.
                pingback.resetId();

                pingback.addAutoParameters();
                SchemaManager mgr = config.getStorage();
                Schema schema = null;
                if (mgr != null) {
                    schema = mgr.getSchema();
                }
                // Gives every pingback a pbv key even without a schema; applySchema either keeps
                // it or re-adds it with the schema version after filtering.
                pingback.addParamIfNotContains("pbv", "");
                if (schema != null) {
                    applySchema(pingback, schema);
                } else {
                    if (PingbackLog.isDebug()) {
                        PingbackLog.error("PingbackManager.PingbackManagerTag", "handleOptAdd#schema is NULL, mgr=", mgr,
                                " isMainProcess=",
                                AppContextHolder.getAppContext() != null
                                        ? Boolean.valueOf(ProcessChecker.isMainProcess(AppContextHolder.getAppContext()))
                                        : "NULL");
                    }
                }

                if (PingbackLog.isDebug()) {
                    pingback.getValidator();
                }

                Context context1 = config.getContext();
                // A null context counts as connected, so the pingback goes to delivery rather than
                // offline storage.
                if (context1 == null || NetworkTypeHelper.isNetworkConnected(context1)) {
                    if (PingbackMmkvChecker.shouldUseMmkv(pingback)) {
                        sendNow(pingback, dbStore);
                    } else {
                        sendNow(pingback, store);
                    }
                } else {
                    if (PingbackLog.isDebug()) {
                        PingbackLog.verbose("PingbackManager.PingbackManagerTag", "No network, save ", pingback);
                    }
                    long nnn;

                    if (PingbackMmkvChecker.shouldUseMmkv(pingback)) {
                        if (dbStore == null) {
                            dbStore = new MmkvPingbackStore();
                        }
                        nnn = dbStore.saveOne(pingback);
                    } else {
                        nnn = store.saveOne(pingback);
                    }
                    // saveOne returning zero or less is only logged; the pingback is recycled
                    // either way and is not retried here.
                    if (nnn <= 0) {
                        PingbackLog.error("PingbackManager.PingbackManagerTag", "handleOptAdd 更新失败");
                    }
                    pingback.recycle();
                }
            }
        });
    }

    /**
     * Runs on the execute2 thread: tells the monitor (with code 3), saves the single pingback
     * through store1, then calls sendPingbacksNow on both success and failure, so a send is tried
     * even when the save reports failure.
     */
    private void sendNow(final Pingback pingback, final PingbackDataSource store1) {
        PingbackExecutorUtil.execute2(new PingbackBatchTask(pingback) {
            @Override
            public void run() {
                buffer.onPingbackSent(pingback, 3);

                PingbackExecutorUtil.savePingbacks(Collections.singletonList(pingback), store1, new PingbackSendCallback() {
                    @Override
                    public void onSuccess(List<Pingback> pingbacks) {
                        storage.sendPingbacksNow(pingbacks);
                    }

                    @Override
                    public void onFailure(List<Pingback> pingbacks, String msg) {
                        storage.sendPingbacksNow(pingbacks);
                    }
                });
            }
        });
    }

    /**
     * Cuts the parameter map down to the keys the schema event for parameter "t" declares, stamps
     * the schema version into "pbv", and may replace the pingback URL with the event's URL.
     */
    private void applySchema(Pingback pingback, Schema schema) {
        // Pingbacks with schema disabled, or built by event id, are left untouched.
        if (!pingback.isEnableSchema()) {
            return;
        }
        if (pingback.isBuiltByEventId()) {
            return;
        }
        Map<String, String> params = pingback.getParams();

        String eventName = params.get("t");
        final SchemaEvent event = schema.getEvent(eventName);
        // With no matching event or no filters, parameters stay as they are and "pbv" keeps the
        // value the caller set.
        if (event == null) {
            return;
        }
        Map<String, FilterItem> filters = event.getFilters();
        if (filters == null || filters.isEmpty()) {
            return;
        }

        // Only in debug mode, a copy of the keys is kept so the keys that were removed can be
        // logged.
        Set<String> checker = null;
        if (PingbackLog.isDebug()) {
            checker = new HashSet<>(params.keySet());
        }
        // Only parameters declared by the schema event are kept
        params.keySet().retainAll(filters.keySet());

        if (PingbackLog.isDebug()) {
            if (checker != null) {
                checker.removeAll(filters.keySet());
                if (PingbackLog.isDebug()) {
                    PingbackLog.debug("PingbackManager.PingbackManagerTag", eventName + " Removed keys(字段被过滤，需找BI产品申请字段): ", checker, " ", pingback.getUuidValue());
                }
            }
        }

        // Set after filtering so the version is always present whatever the filter declares.
        pingback.addParam("pbv", schema.getVersion());

        String url = event.url;

        if (!TextUtils.isEmpty(url)) {
            // Only in debug mode with a custom server configured and extra info set is the event
            // URL's host swapped for the extra info value.
            if (PingbackLog.isDebug()
                    && PingbackProperties.isCustomServerUrl()
                    && !TextUtils.isEmpty(PingbackProperties.getExtraInfo())) {

                try {
                    PingbackLog.info("PingbackManager.PingbackManagerTag", "processPingbackWithSchema, event.url:", url, " pingbackHostSetValue:", PingbackProperties.getExtraInfo());
                    URI uri = new URI(url);
                    String serverUrl = uri.getHost();
                    // replaceAll reads the host as a regular expression and replaces every match
                    // in the whole URL; if parsing or replacing throws, the error is logged and
                    // url keeps its earlier value.
                    url = url.replaceAll(serverUrl, PingbackProperties.getExtraInfo());
                    PingbackLog.info("PingbackManager.PingbackManagerTag", "new event.url:", url);
                } catch (Exception e) {
                    PingbackLog.logError("PingbackManager.PingbackManagerTag", e);
                }
            }

            pingback.replaceUrl(url);
        }

    }


    /**
     * Loads the schema on the misc executor; nothing happens when the environment has no schema
     * manager.
     */
    private void refreshSchema() {
        SchemaManager storage = this.config.getStorage();
        if (storage != null) {
            PingbackExecutorUtil.executeMisc(new Runnable() {
                @Override
                public void run() {
                    storage.loadSchema();
                }
            });
        }
    }


    /**
     * True if the pingback itself prefers storage-then-send, or if the cloud-controlled comma list
     * contains the exact entry "originPath-eventName". Example: with list "home-click,feed-show",
     * origin "home" and t "click" give "home-click", a match. Entries are not trimmed, so
     * "home-click, feed-show" would not match "feed-show".
     */
    public static boolean isOptAddPingback(Pingback pingback) {
        if (pingback.isPrefStorageThenSend()) {
            return true;
        }
        String originPath = pingback.getOriginPath();
        String optAddPingbacks = PingbackCloudControl.getStoragePrefer();
        if (TextUtils.isEmpty(optAddPingbacks)) return false;
        String eventName = pingback.getParams().get("t");
        String specificOptAddPb = originPath + '-' + eventName;
        List<String> optAddList = Arrays.asList(optAddPingbacks.split(","));
        return optAddList.contains(specificOptAddPb);
    }


    /**
     * Returns false when global initialization has not finished or the URL is empty, recycling the
     * pingback only in the empty-URL case; an empty parameter map is only logged, in debug mode,
     * and still passes.
     */
    private boolean checkInitialized(Pingback pingback) {
        if (!PingbackManager.checkInitialized()) {
            if (PingbackLog.isDebug()) PingbackLog.error("PingbackManager.PingbackManagerTag", "checkInitializedOrThrow:no");
            return false;
        }

        if (StringUtils.isNullString(pingback.getUrl())) {
            PingbackLog.verbose("PingbackManager.PingbackManagerTag", "Pingback with empty url: ", pingback);
            pingback.recycle();
            ErrorLogger.logError("PingbackManager.PingbackManagerTag", new IllegalArgumentException("PM_empty_url_pingback"));
            return false;
        }


        if (PingbackLog.isDebug() && pingback.getParams().isEmpty()) {
            Map<String, String> queryParams = pingback.getQueryParams();
            if (queryParams == null || queryParams.isEmpty()) {
                ErrorLogger.logError(
                        "PingbackManager.PingbackManagerTag", new PingbackRuntimeException("Empty pingback detected!"));
            }
        }

        return true;
    }

    /**
     * Runs interceptors in list order; the first one returning false rejects the pingback and the
     * rest are skipped, and an empty list accepts everything.
     */
    private boolean passInterceptors(Pingback pingback) {
        final ArrayList<PingbackInterceptor> listeners = config.getInterceptors();
        if (listeners.isEmpty()) return true;

        final int size = listeners.size();
        for (int i = 0; i < size; i++) {
            PingbackInterceptor listener = listeners.get(i);
            if (!listener.intercept(pingback)) {
                PingbackLog.debug("PingbackManager.PingbackManagerTag", "Interceptor returned false!");
                return false;
            }
        }
        return true;
    }

    /**
     * Order of startup work: schema reload and cloud sync are queued first, stored QoS pingbacks
     * are flushed, and startup tasks are scheduled only if the network is connected right now.
     */
    private void doStart(String text) {
        if (PingbackLog.isDebug()) {
            PingbackLog.info("PingbackManager.PingbackManagerTag", "doStart:", text, " isMainProcess:",
                    this.config.getContext() != null
                            ? Boolean.valueOf(ProcessChecker.isMainProcess(this.config.getContext()))
                            : "NULL",
                    " stack:", Log.getStackTraceString(new Exception()));
        }
        refreshSchema();
        triggerSync();
        QosMonitor.getInstance().flushStoredPingbacks();
        if (NetworkTypeHelper.isNetworkConnected(config.getContext())) {
            storage.scheduleStartupTasks();
        }
    }

    /**
     * Debug-only summary "t|rpage|block|rseat|host"; missing parameters appear as "null", and
     * outside debug mode the result is an empty string.
     */
    private String describePingback(Pingback pingback) {
        if (!PingbackLog.isDebug()) return "";
        Map<String, String> params = pingback.getParams();
        return params.get("t") + '|'
                + params.get("rpage") + '|'
                + params.get("block") + '|'
                + params.get("rseat") + '|'
                + pingback.getHost();
    }

    /**
     * Regular path: after the same preparation as handleOptAdd, an online pingback is scheduled
     * with the shared instance with a delay of 0L, and an offline one is saved to a data source
     * and recycled.
     */
    private void handleAdd(final Pingback pingback) {
        if (!checkInitialized(pingback)
        ) {
            if (PingbackLog.isDebug()) PingbackLog.error("PingbackManager.PingbackManagerTag", "handleAdd#check:", pingback);
            return;
        }
        buffer.onPingbackDropped(pingback);
        prepareConfig(pingback);
        PingbackExecutorUtil.executeProcess(new PingbackBatchTask(pingback) {
            @Override
            public void run() {
                if (!passInterceptors(pingback)) {
                    if (PingbackLog.isDebug()) {
                        PingbackLog.error("PingbackManager.PingbackManagerTag", "handleAdd#doInterceptPingback ", pingback.getUuidValue());
                    }
                    pingback.recycle();
                    return;
                }
                pingback.resetId();

                pingback.addAutoParameters();
                SchemaManager mgr = config.getStorage();
                Schema schema = null;
                if (mgr != null) {
                    schema = mgr.getSchema();
                }
                pingback.addParamIfNotContains("pbv", "");
                if (schema != null) {
                    applySchema(pingback, schema);
                } else {
                    if (PingbackLog.isDebug()) {
                        PingbackLog.error("PingbackManager.PingbackManagerTag", "handleAdd#schema is NULL, mgr=", mgr,
                                " isMainProcess=",
                                AppContextHolder.getAppContext() != null
                                        ? Boolean.valueOf(ProcessChecker.isMainProcess(AppContextHolder.getAppContext()))
                                        : "NULL");
                    }
                }

                if (PingbackLog.isDebug()) {
                    pingback.getValidator();
                }

                Context context1 = config.getContext();
                if (context1 == null || NetworkTypeHelper.isNetworkConnected(context1)) {
                    storage.schedulePingback(3, pingback, 0L);
                } else {
                    if (PingbackLog.isDebug()) {
                        PingbackLog.verbose("PingbackManager.PingbackManagerTag", "No network, save ", pingback);
                    }
                    long nnn;
                    if (PingbackMmkvChecker.shouldUseMmkv(pingback)) {
                        if (dbStore == null) {
                            dbStore = new MmkvPingbackStore();
                        }
                        nnn = dbStore.saveOne(pingback);
                    } else {
                        nnn = store.saveOne(pingback);
                    }
                    if (nnn <= 0) {
                        PingbackLog.error("PingbackManager.PingbackManagerTag", "handleAdd 更新失败");
                    }
                    pingback.recycle();
                }
            }
        });
    }


    private void prepareConfig(Pingback pingback) {
        config.getHandler();
    }

    void removeStorageKey(String key) {
        storage.performDbSweepingDelivery(key);
    }


    void cleanUpBefore(long timestamp) {
        storage.handlePingbackScheduled(timestamp);
    }

    void flushPending() {
        storage.handleNetworkChange();
    }

    /**
     * Does nothing when cloud control is disabled; otherwise it asks for fresh switch settings on
     * the misc executor through applySettings(null).
     */
    public void triggerSync() {
        if (!PingbackCloudControl.isCloudControlEnabled()) return;
        PingbackExecutorUtil.executeMisc(new Runnable() {
            @Override
            public void run() {
                applySettings(null);
            }
        });
    }

    /**
     * A non-null response is applied as switch JSON directly; null instead starts a request for
     * the switches.
     */
    public void applySettings(JSONObject response) {
        if (!PingbackCloudControl.isCloudControlEnabled()) return;
        if (response != null) {
            PingbackCloudControl.applySwitchJson(response);
        } else {
            PingbackCloudControl.requestSwitch();
        }
    }

    /**
     * In debug mode the builder is resolved and sent on the caller's thread; otherwise on the misc
     * executor. In both cases it resolves with this manager's business key, sends the result (send
     * handles null), then calls builder.start().
     */
    @Override
    public void sendBatch(final PingbackResolver<Pingback> builder) {
        if (builder == null) return;
        if (PingbackLog.isDebug()) {
            Pingback pingback = builder.resolve(config.getBizKey());
            send(pingback);
            builder.start();
        } else {
            PingbackExecutorUtil.executeMisc(new Runnable() {

                @Override
                public void run() {
                    Pingback pingback = builder.resolve(config.getBizKey());
                    send(pingback);
                    builder.start();
                }
            });
        }
    }

    @Override
    public void setLegacyParams(PingbackSender listener) {
        config.setListener(listener);
    }

    /**
     * Merges the given entries into the shared parameter store used by this manager.
     */
    @Override
    public void setGlobalParams(Map<String, String> params) {
        PingbackParams.ParamStore builder = config.getBuilder();
        builder.putAll(params);
    }

    /**
     * Entry point: filters out null, prevented and cloud-listed pingbacks, fixes the business key,
     * then picks the opt-add or regular path.
     */
    @Override
    public void send(Pingback pingback) {
        if (pingback == null) {
            PingbackLog.debug("PingbackManager.PingbackManagerTag", "Added a null Pingback!");
            ErrorLogger.logError("PingbackManager.PingbackManagerTag", new PingbackRuntimeException("Added a null pingback!"));
            return;
        }
        if (PingbackManager.isPrevented(pingback)) {
            pingback.recycle();
            return;
        }

        // When isCloudAllowed returns true for the name and signature, the pingback is dropped
        // here.
        if (PingbackCloudControl.isCloudAllowed(pingback.getName(), pingback.getSignature())) {
            PingbackLog.debug("PingbackManager.PingbackManagerTag", "Dropping pingback due to black list matched: ", pingback.getName(), ", ", pingback.getSignature());
            return;
        }

        // A matching signature only triggers a backtrace report; the pingback still goes on.
        if (PingbackCloudControl.isBacktraceAllowed(pingback.getSignature())) {
            PingbackLog.debug("PingbackManager.PingbackManagerTag", "report backtrace,", pingback.getSignature());
            app.util3.PingbackManager.reportPingback("PM_Backtrace", "match model", new Exception(), false, 100);
        }

        final String bizKey = pingback.getBizKey();
        final String bizKey1 = config.getBizKey();
        // A pingback carrying another business key is only logged and still handled by this
        // manager; one with no key takes this manager's key.
        if (!TextUtils.isEmpty(bizKey)) {
            if (!TextUtils.equals(bizKey, bizKey1)) {
                ErrorLogger.logError("PingbackManager.PingbackManagerTag", new PingbackRuntimeException("Mismatch bizKey: from Pingback: " + bizKey + ", mine is " + bizKey1));
            }
        } else {
            pingback.setBizKey(bizKey1);
        }

        boolean optAdd = isOptAddPingback(pingback);

        if (PingbackLog.isDebug()) {
            String pingbackInfo = describePingback(pingback);
            PingbackLog.info("PingbackManager.PingbackManagerTag", "Add_Count:" + addCounter.incrementAndGet(), " ", optAdd ? "handleOptAdd " : "handleAdd ", pingback.getUuidValue(), " PingbackInfo:", pingbackInfo, "startupexit_pbcldctr".equals(pingback.getName()) ? " is START_EXIT" : "");
        }

        if (optAdd) {
            handleOptAdd(pingback);
        } else {
            handleAdd(pingback);
        }
    }

    @Override
    public ParameterDelegate getConfig() {
        return this.config.getParameterDelegate();
    }

    @Override
    public PingbackSender getLegacyParams() {
        return config.getListener();
    }

    @Override
    public PingbackParams.ParamStore getStats() {
        return config.getBuilder();
    }

    @Override
    public void setParam(String key, String value) {
        config.getBuilder().put(key, value);
    }

    @Override
    public void setListener(PingbackInterceptor interceptor) {
        if (interceptor == null) return;
        config.addInterceptor(interceptor);
    }

    /**
     * Sends nothing: it registers the provider under the key in the parameter store.
     */
    @Override
    public void sendWithCallback(String key, ValueProvider builderAdapter) {
        config.getBuilder().putProvider(key, builderAdapter);
    }

    /**
     * Starts at most once and only after global initialization; a call made before initialization
     * returns without setting the flag, so a later call can still start.
     */
    @Override
    public void start() {
        if (PingbackLog.isDebug()) {
            PingbackLog.info("PingbackManager.PingbackManagerTag", "internal start, stack:", Log.getStackTraceString(new Exception()));
        }
        if (!PingbackManager.checkInitialized()) {
            if (PingbackLog.isDebug()) {
                PingbackLog.error("PingbackManager.PingbackManagerTag", "internal start, checkInitializedOrThrow");
            }
            return;
        }
        if (this.started) {
            if (PingbackLog.isDebug()) {
                PingbackLog.error("PingbackManager.PingbackManagerTag", "internal start, mStarted");
            }
            return;
        }
        boolean tmp;
        // Reading and setting the flag together under the lock means only the first caller sees
        // false and goes on.
        synchronized (this) {
            tmp = this.started;
            this.started = true;
        }
        if (tmp) {
            if (PingbackLog.isDebug()) {
                PingbackLog.error("PingbackManager.PingbackManagerTag", "internal start, started");
            }
            return;
        }
        buffer.start();

        // A non-positive value starts at once; for example 3000 posts doStart("delay_3000") to the
        // schedule manager's handler to run about 3 seconds later.
        final long delayMillis = PingbackConfig.getLastFlushMillis();
        if (delayMillis <= 0) {
            doStart("now");
        } else {
            PingbackManager2 components1 = storage.getComponents();
            Handler handler = components1.getScheduleManager().getHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doStart("delay_" + delayMillis);

                }
            }, delayMillis);
        }
    }
}
