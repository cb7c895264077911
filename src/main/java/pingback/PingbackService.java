package pingback;

import android.content.Context;
import android.util.Log;

import com.qualafen.crashreporter.core.CrashReporter;
import com.tencent.mmkv.MMKV;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import app.crashreport.CrashReportConfig;

/**
 * The app's error-report service: business errors and manually caught exceptions are queued
 * here and handed to the crash reporter, which sends them to the stats server. Reports made
 * before {@link #init} are kept (up to {@link #MAX_PENDING}) and sent once the service is
 * initialised; {@link #flush()} sends whatever is still queued.
 *
 * <p>The service also keeps the startup token: the number of launches in a row that did not get
 * as far as the first screen's flush. It is counted up once per process and reset by flush.
 */
public class PingbackService {
    private static final String TAG = "PingbackService";
    private static final String STORE_ID = "pingback_service";
    private static final String KEY_STARTUP_TOKEN = "startup_token";
    /** Reports kept while the service is not initialised; older ones are dropped first. */
    private static final int MAX_PENDING = 20;

    private static volatile PingbackService sInstance;

    /** Settings that callers read from the service before and after init. */
    public static class Config {
        /** Launches in a row that did not reach the startup flush, this one included. */
        public int startupToken;
        /** The crash report settings given to init; null before init. */
        public CrashReportConfig crashConfig;
    }

    private static class PendingReport {
        final Throwable error;
        final long threadId;
        final String threadName;
        final String bizType;
        final String bizSubType;
        final String level;
        final Map<String, String> extra;

        PendingReport(Throwable error, String bizType, String bizSubType, String level, Map<String, String> extra) {
            Thread current = Thread.currentThread();
            this.error = error;
            this.threadId = current.getId();
            this.threadName = current.getName();
            this.bizType = bizType;
            this.bizSubType = bizSubType;
            this.level = level;
            this.extra = extra;
        }
    }

    private final ArrayDeque<PendingReport> pending = new ArrayDeque<>();
    private final Random random = new Random();
    private final String sessionId = UUID.randomUUID().toString();
    private Config config;
    private Context context;
    private boolean initialized;
    /** Share of reports that are sent, from 0 to 1; all are sent until a rate is set. */
    private float sampleRate = 1f;

    private PingbackService() {
    }

    public static PingbackService getInstance() {
        if (sInstance == null) {
            synchronized (PingbackService.class) {
                if (sInstance == null) {
                    sInstance = new PingbackService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts the crash reporter with the given settings and sends the reports queued so far.
     */
    public synchronized void init(Context context, CrashReportConfig crashConfig) {
        if (context == null || crashConfig == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getConfig().crashConfig = crashConfig;
        try {
            CrashReporter.getInstance().init(this.context, crashConfig.getProcessName(), crashConfig);
            initialized = true;
            reporter.PingbackManager.initState = "1";
        } catch (Throwable t) {
            Log.w(TAG, "crash reporter init failed", t);
            return;
        }
        sendPending();
    }

    /**
     * Sets the share of reports to send, as a decimal text such as "0.05"; text that is not a
     * number in [0, 1] leaves the rate unchanged.
     */
    public synchronized void setSampleRate(String rate) {
        try {
            float value = Float.parseFloat(rate);
            if (value >= 0f && value <= 1f) {
                sampleRate = value;
            }
        } catch (NumberFormatException | NullPointerException e) {
            Log.w(TAG, "bad sample rate " + rate);
        }
    }

    /**
     * The service's config; the first call counts this launch into the startup token.
     */
    public synchronized Config getConfig() {
        if (config == null) {
            config = new Config();
            config.startupToken = countStartup();
        }
        return config;
    }

    /**
     * Queues an error report: the throwable with its business type, sub type, level ("1" fatal,
     * "2" error...) and optional extra values. It is sent at once when the service is
     * initialised, else when init runs.
     */
    public synchronized void report(Throwable error, String bizType, String bizSubType, String level, Map<String, String> extra) {
        if (error == null) {
            return;
        }
        if (random.nextFloat() >= sampleRate) {
            return;
        }
        if (pending.size() >= MAX_PENDING) {
            pending.pollFirst();
        }
        pending.addLast(new PendingReport(error, bizType, bizSubType, level, extra));
        if (initialized) {
            sendPending();
        }
    }

    /**
     * Records that the pingback library was not ready when a startup event was due: the event is
     * dropped and an error report says so.
     */
    public void handleUninitialized() {
        Log.w(TAG, "pingback sdk not initialized, startup pingback dropped");
        report(new IllegalStateException("pingback sdk not initialized"), "pingback", "uninitialized", "2", null);
    }

    /**
     * Startup has reached its first screen: sends the queued reports and clears the startup
     * token.
     */
    public synchronized void flush() {
        if (initialized) {
            sendPending();
        }
        getConfig().startupToken = 0;
        try {
            MMKV store = MMKV.mmkvWithID(STORE_ID);
            if (store != null) {
                store.encode(KEY_STARTUP_TOKEN, 0);
            }
        } catch (Throwable t) {
            Log.w(TAG, "startup token not saved", t);
        }
    }

    /** The app version the crash reports are made for; empty before init. */
    public String getVersion() {
        Config current = config;
        if (current == null || current.crashConfig == null || current.crashConfig.getAppVersion() == null) {
            return "";
        }
        return current.crashConfig.getAppVersion();
    }

    /** Identifies this process's run in block and crash reports. */
    public String getSessionId() {
        return sessionId;
    }

    private void sendPending() {
        List<PendingReport> toSend = new ArrayList<>(pending);
        pending.clear();
        for (PendingReport item : toSend) {
            try {
                CrashReporter.getInstance().reportCrash(item.error, item.threadId, item.threadName,
                        item.bizType, item.bizSubType, item.level, item.extra);
            } catch (Throwable t) {
                Log.w(TAG, "report not sent", t);
            }
        }
    }

    private int countStartup() {
        try {
            MMKV store = MMKV.mmkvWithID(STORE_ID);
            if (store == null) {
                return 1;
            }
            int token = store.decodeInt(KEY_STARTUP_TOKEN, 0) + 1;
            store.encode(KEY_STARTUP_TOKEN, token);
            return token;
        } catch (Throwable t) {
            // MMKV is set up in attachBaseContext; without it the launch counts alone.
            return 1;
        }
    }
}
