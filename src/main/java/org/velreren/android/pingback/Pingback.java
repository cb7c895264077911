/*
 * Represents one tracking request that is built by chained setters and then handed to a
 * dispatcher. Static factories take an object from a shared pool, or create one, and give it a
 * timing policy: 0 for delayed, 1 for immediate, 2 for accumulated. addAutoParameters fills in
 * common parameter groups through senders, each group at most once. The URL's host and query are
 * parsed lazily and cached. handleRetry and setDelayTimeMillis together drive retry backoff. send
 * resolves a dispatcher from the business key. recycle wipes the object and returns it to the
 * pool, so a recycled instance must not be used again.
 */
package org.velreren.android.pingback;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pools;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import logging.DebugLog;
import app.params.PingbackParams;
import app.params.PingbackSender;
import app.params.ValueProvider;
import app.pingback4.UrlParamParser;
import app.util3.ErrorLogger;
import app.util3.StringUtils;

import org.velreren.android.pingback.exception.PingbackRuntimeException;

/**
 * 一条打点请求，通过静态工厂方法从对象池获取，发送后可回收复用
 */
public final class Pingback implements Serializable, PingbackMarker {
    private static final String TAG = "PingbackManager.PingbackClass";
    /**
     * initUrl logs a debug error, with a stack trace, when a URL contains this path.
     */
    private static final String PATH_ALT_ACT = "/v5/alt/act";

    public static final long ID_NOT_ASSIGNED = -1L;
    public static final long ID_UPDATED = Long.MAX_VALUE;
    private static final long serialVersionUID = 20181224110000L;
    /**
     * Backoff delay is 10 seconds times the attempt number, capped at 300 seconds. Attempt 3 waits
     * 30 s, and every attempt from the 30th onward waits 300 s.
     */
    private static final long RETRY_INTERVAL_STEP_IN_SECONDS = 10;
    private static final long RETRY_INTERVAL_MAX_IN_SECONDS = 300;
    // Disable retry
    private static final int MAX_RETRY_DISABLED = 0;
    // API 接入方建议的默认重试3次
    private static final int MAX_RETRY_DEFAULT = 3;
    // 系统支持的最大重试次数
    private static final int MAX_RETRY_GUARANTEE = 10;
    /**
     * Keeps at most 10 released instances; releasing into a full androidx SynchronizedPool is
     * refused, and that instance is left for garbage collection.
     */
    private static final Pools.Pool<Pingback> PINGBACK_POOL = new Pools.SynchronizedPool<>(10); // keep multiple recycled objects in memory
    /**
     * Holds the URL part before '?'. It stays null until parseUrlInfo runs, and replaceUrl updates
     * it only once it has been parsed.
     */
    private String mPingbackHost;

    private String mPingbackUrl;
    /**
     * Holds the full URL as it was before replaceUrl swapped in a new host; getOriginPath prefers
     * it.
     */
    private String mOriginUrl;
    private Map<String, String> mParams;
    /**
     * Holds the query-string parameters parsed from the URL, filled together with mPingbackHost.
     */
    private Map<String, String> mQueryParams;
    /**
     * Takes 0 for delay, 1 for immediate and 2 for accumulate; isDelay, isAccumulate and the
     * factories use these values.
     */
    private int mTimingPolicy = 2; // 默认累加发送
    /**
     * The value 2 lets the request be merged into batches (isSupportBatch), and disableBatch sets
     * it to 1.
     */
    private int mMergePolicy = 0;
    /**
     * 0 means GET and 1 means POST.
     */
    private int mReqMethod;
    private boolean mAddDefaultParams;
    private boolean mAddNetSecurityParams;
    private boolean mAddGlobalExtraParams;
    /**
     * Holds the creation time in milliseconds; addAutoParameters sends it as the stime parameter.
     */
    private long mCreateAt;
    private UUID mUuid;
    private String mUuidValue;

    private boolean mGuarantee;
    /**
     * A value of -1 means retry has not been configured, and setMaxRetry only takes effect in that
     * state. Configuring retry or guarantee sets it to 0, and each retry attempt raises it.
     */
    private int mRetryCount;
    private int mMaxRetry;
    private String mName;
    private String mSignature;
    /**
     * This field is transient, so after deserialization it is null. A signature not built before
     * serialization then comes out as an empty string, unless mSignature was set explicitly.
     */
    private transient String[] mSignatureKeys;
    private boolean mPrefStorageThenSend;
    /**
     * -1, 0, 1
     */
    private int mUseMmkvFlag = -1;
    private long mDelayTimeMillis;
    /**
     * Holds the absolute wall-clock time for a delayed send, computed by updateSendTargetTime. It
     * is 0 when the request is not delayed.
     */
    private long mSendTargetTimeMillis = 0L;
    private boolean mHighPriority;
    /**
     * Holds an opaque state value managed by callers; it is 0 after reset.
     */
    private int mState = 0;
    private boolean mEnableSchema;
    private String mSchemaEventId;
    private boolean mBuiltByEventId;
    /**
     * The business key, the dispatcher and the appender are transient; after deserialization
     * myManager looks up the key and the dispatcher again.
     */
    private transient String mBizKey;
    private transient PingbackDispatcher mPingbackManager;
    private transient PingbackSender mAttachedAppender;
    private boolean mEnableCompress;

    /**
     * Holds the database record id, which is positive once stored (isFromDb).
     */
    private long id = Pingback.ID_NOT_ASSIGNED;

    /**
     * 标记对象是否从对象池获取，只有池中对象才会在recycle()时放回
     */
    private transient boolean isFromPool = false;
    private transient long mAddTimestamp = 0L;

    private transient PingbackValidator mValidator;

    /**
     * Produces an empty request with no URL, no UUID and a creation time of -1. Its isFromPool
     * flag is false, so recycle will not put it back into the pool unless setFromPool(true) is
     * called.
     */
    protected Pingback() {
        reset();
        clearFieldsValues();
    }

    /**
     * Delegates to update, so newly built and reused pooled objects are initialised by the same
     * code.
     */
    private Pingback(String url, Map<String, String> params, final int policy,
                     final int mergePolicy, final int method, final boolean addDefaultParam) {
        update(url, params, policy, mergePolicy, method, addDefaultParam);
    }

    /**
     * Accumulate policy (2); the dispatcher decides when to flush.
     */
    public static Pingback accumulatePingback() {
        return obtain(2);
    }

    public static Pingback accumulatePingback(String bizKey) {
        return obtain(2).setBizKey(bizKey);
    }

    /**
     * Immediate policy (1).
     */
    public static Pingback instantPingback() {
        return obtain(1);
    }

    public static Pingback instantPingback(String bizKey) {
        return obtain(1).setBizKey(bizKey);
    }

    /**
     * @see #setDelayTimeSeconds(long)
     */
    public static Pingback delayPingback(final long delay) {
        // The value is passed to setDelayTimeMillis as milliseconds. Below 1000 the request falls
        // back to immediate policy 1, so delayPingback(500) sends at once, while 5000 gives a
        // delay of 5 s.
        return obtain(0)
                .setDelayTimeMillis(delay);
    }

    public static Pingback delayPingback(final long delay, String bizKey) {
        return obtain(0).setDelayTimeMillis(delay).setBizKey(bizKey);
    }

    /**
     * Both paths call update with merging enabled, GET, and default params on. isFromPool is set
     * last because update's clearFieldsValues resets it to false.
     */
    private static Pingback obtain(final int timingPolicy) {
        Pingback pb = PINGBACK_POOL.acquire();
        if (pb == null) {
            pb = new Pingback(null, null,
                    timingPolicy, 2, // 默认支持合并
                    getDefaultMethod(), true);
        } else {
            pb.update(null, null,
                    timingPolicy, 2, // 默认支持合并
                    getDefaultMethod(), true);
        }
        pb.isFromPool = true;
        return pb;
    }

    /**
     * Sets the core settings, stamps a fresh creation time and a random UUID, then wipes every
     * optional setting. A reused pooled object therefore carries nothing over from its previous
     * request.
     */
    private void update(String url, Map<String, String> params, final int pPolicy,
                        final int mergePolicy, final int method, final boolean addDefaultParam) {
        mPingbackUrl = url;
        mParams = params;
        mTimingPolicy = pPolicy;
        mMergePolicy = mergePolicy;
        mReqMethod = method;
        mAddDefaultParams = addDefaultParam;
        mCreateAt = System.currentTimeMillis();
        mUuid = UUID.randomUUID();
        clearFieldsValues();
        validate();
    }

    /**
     * Restores defaults for optional settings. The retry count goes back to -1 (unconfigured) and
     * the maximum to 0. Global extra params are turned on and net-security params off. The three
     * added-group flags are cleared so addAutoParameters will fill them again.
     */
    private void clearFieldsValues() {
        mDelayTimeMillis = 0L;
        mRetryCount = -1;
        mGuarantee = false;
        mPrefStorageThenSend = false;
        mUseMmkvFlag = -1;
        mHighPriority = false;
        mMaxRetry = MAX_RETRY_DISABLED;
        mSendTargetTimeMillis = 0L;
        mEnableCompress = false;
        mQueryParams = null;
        mPingbackHost = null;
        mOriginUrl = null;
        mName = null;
        mSignature = null;
        mSignatureKeys = null;
        mEnableSchema = false;
        mSchemaEventId = null;
        mBuiltByEventId = false;
        mBizKey = null;
        mPingbackManager = null;
        mAttachedAppender = null;
        mAddNetSecurityParams = false;
        mAddGlobalExtraParams = true;
        isFromPool = false;
        mAddTimestamp = -1L;
        id = Pingback.ID_NOT_ASSIGNED;
        hasAddedFixedParams = false;
        hasAddNetSecurityParams = false;
        hasAddedGlobalExtraParams = false;
        mState = 0;
    }

    private static int getDefaultMethod() {
        return 0; // GET by default
    }

    /**
     * Performs a full wipe before the object returns to the pool. It also clears the UUID and its
     * cached string, so getUuidValue cannot return a stale value after reuse.
     */
    private void reset() {
        mPingbackUrl = null;
        mParams = null;
        mTimingPolicy = 2;
        mMergePolicy = 2; // 缺省重置为支持合并
        mReqMethod = getDefaultMethod();
        mAddDefaultParams = true;
        mCreateAt = -1L;
        mUuid = null;
        mUuidValue = null;

        clearFieldsValues();
    }

    /**
     * Runs debug-only sanity checks that only log and never throw: query parameters embedded in
     * the URL, and a delay set while the policy is not delay.
     */
    private void validate() {
        if (!DebugLog.isDebug()) {
            return;
        }

        if (!TextUtils.isEmpty(mPingbackUrl) && mPingbackUrl.indexOf('?') >= 0) {
            if (mReqMethod == 0) {
                DebugLog.info(TAG, "Passing pingback parameters in Url query string! -- ",
                        mPingbackUrl);
            } else {
                DebugLog.warn(TAG, "Passing pingback parameters in Url query string while Posting -- ",
                        mPingbackUrl);
            }
        }

        if (mDelayTimeMillis > 0 && mTimingPolicy != 0) {
            DebugLog.warnThrowable(TAG,
                    new RuntimeException("Invalid Pingback config: Set a delay time but mSendPolicy is not DELAY!"));
        }
    }

    /**
     * 是否已经添加了默认固定公共参数
     */
    private boolean hasAddedFixedParams;

    /**
     * 是否已经添加了网络安全参数
     */
    private boolean hasAddNetSecurityParams;

    /**
     * 是否已经添加了全局附加参数
     */
    private boolean hasAddedGlobalExtraParams;

    /**
     * Adds general parameters; each group of parameters is added at most once.
     */
    public final void addAutoParameters() {
        // The attached appender takes precedence over the router's sender for this URL. The group
        // is marked done even when no sender is found, so a missing registration is only warned
        // about once.
        if (mAddDefaultParams && !hasAddedFixedParams) {
            if (mAttachedAppender != null) {
                mAttachedAppender.send(this);
            } else {
                PingbackSender sender = PingbackUrlRouter.getInstance().getConfigForUrl(this.getUrl());
                if (null != sender) {
                    sender.send(this);
                } else {
                    DebugLog.warn(TAG, "No common parameters registered for url: ", getUrl());
                }
            }
            hasAddedFixedParams = true;
        }

        if (mAddNetSecurityParams && !hasAddNetSecurityParams) {
            // Makes sure the map exists before the default sender writes into it.
            initParamsMap();
            PingbackSender defaultSender = PingbackUrlRouter.getInstance().getDefaultConfig();
            if (null != defaultSender) {
                defaultSender.send(this);
            }
            hasAddNetSecurityParams = true;
        }

        if (mAddGlobalExtraParams && !hasAddedGlobalExtraParams) {
            // myManager may resolve the business key here, so the global store comes from the
            // dispatcher for that key.
            PingbackParams.ParamStore globalExtraStore = myManager().getStats();
            if (globalExtraStore != null) {
                globalExtraStore.applyTo(this);
            }
            PingbackParams.apply(this);
            hasAddedGlobalExtraParams = true;
        }

        // Add 'stime' if not contains
        if (!TextUtils.isEmpty(mPingbackUrl) && !mPingbackUrl.contains("stime=")) {
            this.addParamIfNotContains("stime", String.valueOf(mCreateAt));
        }
    }

    private void initParamsMap() {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
    }

    /**
     * When no map exists yet, the caller's map becomes the parameter map itself, so later addParam
     * calls write into it. Otherwise the error is logged and the entries are merged in,
     * overwriting equal keys. A null argument is ignored.
     */
    public Pingback initParameters(Map<String, String> parameters) {
        if (parameters != null) {
            if (mParams == null) {
                mParams = parameters;
                return this;
            }
            ErrorLogger.logError(TAG, new PingbackRuntimeException("Parameters already initialized"));
            // put all to current map
            mParams.putAll(parameters);
        }
        return this;
    }

    /**
     * Resolves the dispatcher once and caches it. A later setBizKey does not change a dispatcher
     * that is already cached.
     */
    public final PingbackDispatcher myManager() {
        if (TextUtils.isEmpty(mBizKey)) {
            mBizKey = PingbackManager.getBizKey();
        }

        if (mPingbackManager == null) {
            mPingbackManager = PingbackManagerFactory.getManagerOrEmpty(mBizKey);
        }

        return mPingbackManager;
    }

    /**
     * Add a key/value to parameters: Example:
     * <p></p>
     * <p>
     * Pingback.instantPingback().addParam("key1", "value").addParam("key2", "value");
     * <p></p>
     *
     * @see #addParams(Map)
     */
    public Pingback addParam(String key, String val) {
        // A null value is skipped and leaves any existing entry untouched, but the map is still
        // created.
        initParamsMap();
        if (null != val) {
            mParams.put(key, val);
        }
        return this;
    }

    public Pingback addParam(String key, ValueProvider pvd) {
        initParamsMap();
        if (pvd != null) {
            // The provider is evaluated right away. Unlike the String overload, a null it returns
            // is stored.
            mParams.put(key, pvd.get());
        }
        return this;
    }

    /**
     * Add a key/value on condition that the key is NOT contains
     *
     * @see #addParam(String, String)
     */
    public Pingback addParamIfNotContains(final String key, final String val) {
        // A key that is present keeps its value, even if that value is null or empty.
        if (mParams == null || !mParams.containsKey(key)) {
            return addParam(key, val);
        }
        return this;
    }

    /**
     * Add a key/value on condition that the key is NOT contains,
     * or the value is empty string
     *
     * @see #addParam(String, String)
     * @see #addParamIfNotContains(String, String)
     */
    public Pingback addParamIfNotContains(final String key, final String val, final String onEmptyVal) {
        // With the key present and value "", onEmptyVal replaces it, while "x" stays. With the key
        // absent and val "", onEmptyVal is added. A null onEmptyVal is then dropped by addParam.
        if (mParams != null && mParams.containsKey(key)) {
            if (TextUtils.isEmpty(mParams.get(key))) {
                return addParam(key, onEmptyVal);
            }
            // if val not empty, do not change
        } else {
            addParam(key, TextUtils.isEmpty(val) ? onEmptyVal : val);
        }
        return this;
    }

    /**
     * Add a key/ValueProvider on condition that the key is NOT contains
     *
     * @see #addParamIfNotContains(String, String)
     */
    public Pingback addParamIfNotContains(final String key, final ValueProvider val) {
        // The provider is not evaluated when the key already exists.
        if (val != null && (mParams == null || !mParams.containsKey(key))) {
            return this.addParam(key, val);
        }
        return this;
    }

    /**
     * Add a list of key/values to parameters.
     */
    public Pingback addParams(Map<String, String> vars) {
        // Entries from vars overwrite existing keys, and null or empty input is ignored.
        if (vars != null && !vars.isEmpty()) {
            if (mParams == null) {
                mParams = new LinkedHashMap<>(vars.size());
            }
            mParams.putAll(vars);
        }
        return this;
    }

    /**
     * Runs the appender at once. With autoMarkFixed set, addAutoParameters then skips its own
     * fixed-parameter group.
     */
    public final void appendParameters(final PingbackSender appender, boolean autoMarkFixed) {
        if (appender != null) {
            appender.send(this);
            if (autoMarkFixed) {
                hasAddedFixedParams = true;
            }
        }
    }

    public Pingback useGetMethod() {
        mReqMethod = 0;
        return this;
    }

    public Pingback usePostMethod() {
        mReqMethod = 1;
        return this;
    }

    public Pingback setAddDefaultParams(boolean addDefaultParams) {
        mAddDefaultParams = addDefaultParams;
        return this;
    }

    public Pingback disableDefaultParams() {
        mAddDefaultParams = false;
        return this;
    }

    /**
     * addAutoParameters uses this appender instead of looking one up by URL.
     */
    public Pingback setParameterAppender(PingbackSender appender) {
        mAttachedAppender = appender;
        return this;
    }

    public Pingback initUrl(String url) {
        // Only the raw URL changes. Once getHost, getQueryParams or getSignature has parsed it,
        // the cached host and query stay, so the URL should be set before those calls.
        this.mPingbackUrl = url;
        if (DebugLog.isDebug()) {
            if (!TextUtils.isEmpty(url) && url.contains(PATH_ALT_ACT)) {
                DebugLog.error(TAG, Log.getStackTraceString(new Exception("【展点Pingback 1.0下线】请使用 PingbackMaker.act 方法")));
            }
        }
        return this;
    }

    public Pingback disableBatch() {
        mMergePolicy = 1;
        return this;
    }

    /**
     * An explicit value wins over one built from signature keys.
     */
    public Pingback setSignature(String signature) {
        mSignature = signature;
        return this;
    }

    boolean isHighPriority() {
        return mHighPriority;
    }

    /**
     * All retry setters go through setMaxRetry, so only the first one to configure retry takes
     * effect.
     */
    public Pingback enableRetry() {
        return setMaxRetry(MAX_RETRY_DEFAULT);
    }

    public Pingback disableRetry() {
        return setMaxRetry(MAX_RETRY_DISABLED);
    }

    public Pingback enableRetry(int retry) {
        return setMaxRetry(retry);
    }

    PingbackValidator getValidator() {
        return null;
    }

    public Pingback setValidator(PingbackValidator validator) {
        return this;
    }

    /**
     * 发送失败后进行重试处理
     *
     * @return true表示需要重试
     */
    boolean handleRetry() {
        // Computes the next attempt number; guaranteed requests ignore the maximum. With a maximum
        // of 3 and a count of 2, attempt 3 is allowed with a 30 s delay, while at count 3 attempt
        // 4 is refused and false is returned.
        int tempRetry = mRetryCount + 1;
        if (isGuarantee() || tempRetry <= mMaxRetry) {
            mRetryCount = tempRetry;
            //启动退出采集不需要退避算法
            if ("startupexit_pbcldctr".equals(getName())) {
                // A zero delay switches the request to immediate policy 1 through
                // setDelayTimeMillis.
                setDelayTimeSeconds(0);
                addParam("retry_times", String.valueOf(tempRetry));
                if (DebugLog.isDebug()) {
                    DebugLog.info(TAG, "handleRetry START_EXIT: Not Delay");
                }
            } else {//其他请求按重试次数退避
                // A delay of 1 s or more switches the policy to delay (0). retry_times is
                // overwritten on each attempt.
                long delaySec = RETRY_INTERVAL_STEP_IN_SECONDS * tempRetry;
                if (delaySec > RETRY_INTERVAL_MAX_IN_SECONDS) {
                    delaySec = RETRY_INTERVAL_MAX_IN_SECONDS;
                }
                setDelayTimeSeconds(delaySec);
                addParam("retry_times", String.valueOf(tempRetry));
                if (DebugLog.isDebug()) {
                    DebugLog.info(TAG, "handleRetry, retryTime:", tempRetry, " delayTime:", delaySec, " uuid：", getUuidValue());
                }
            }
            return true;
        }
        return false;
    }

    void updateRetryTimes() {
        // Raises the count and records it with no limit check and no change to the delay.
        addParam("retry_times", String.valueOf(++mRetryCount));
        if (DebugLog.isDebug()) {
            DebugLog.info(TAG, "retry_times#updateRetryTimes, stack:", Log.getStackTraceString(new Exception()));
        }
    }

    public Pingback setMaxRetry(int retry) {
        // A count of 0 or more means retry or guarantee is already set up, so this call is
        // ignored.
        if (mRetryCount >= 0) {
            // reject to re-set retry logic
            return this;
        }
        // Caps at 10; enableRetry(25), for example, yields 10.
        mMaxRetry = Math.min(retry, MAX_RETRY_GUARANTEE);
        mRetryCount = 0;
        return this;
    }

    /**
     * 获取PingbackUrl
     * 默认使用: @see PingbackUrlRouter#getDefaultUrl()
     */
    public final String getUrl() {
        // Stores the router default, so later reads and URL parsing see the same value.
        if (StringUtils.isNullString(mPingbackUrl)) {
            mPingbackUrl = PingbackUrlRouter.getInstance().getDefaultUrl();
        }
        return mPingbackUrl;
    }

    public final Map<String, String> getParams() {
        // Never returns null; it returns the live map, not a copy.
        initParamsMap();
        return mParams;
    }

    public int getTimingPolicy() {
        return mTimingPolicy;
    }

    /**
     * The timing policy as a PbSendPolicy: 0 delay, 1 immediately, 2 accumulate.
     */
    public PbSendPolicy getSendPolicy() {
        // Indexes the enum by position, which relies on its declaration order matching the numeric
        // policy values.
        return PbSendPolicy.values()[mTimingPolicy];
    }

    /**
     * @deprecated same method: getTimingPolicy()
     */
    @Deprecated
    public int getSendPolicyType() {
        return getTimingPolicy();
    }

    public UUID getUuid() {
        return mUuid;
    }

    public String getUuidValue() {
        // Returns "" when no UUID exists, as after reset or with the no-arg constructor; otherwise
        // it caches the string form.
        if (mUuid == null) {
            return "";
        }
        if (mUuidValue == null) {
            mUuidValue = mUuid.toString();
        }
        return mUuidValue;
    }

    public void setUuid(String uuid) {
        // UUID.fromString throws IllegalArgumentException on malformed text. The caller's exact
        // text is kept as the cached string, so an uppercase UUID is returned unchanged rather
        // than lowercased.
        mUuidValue = uuid;
        mUuid = UUID.fromString(uuid);
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getMaxRetry() {
        return mMaxRetry;
    }

    public String getName() {
        return mName;
    }

    public Pingback setName(String name) {
        this.mName = name;
        return this;
    }

    public String getSignature() {
        // Built once and cached, including an empty result. Parameter changes made afterwards are
        // not reflected.
        if (mSignature == null) {
            mSignature = buildSignature();
        }
        return mSignature;
    }

    /**
     * Body parameters win over URL query parameters unless empty. With keys [a,b,c], a=1 in
     * params, b=2 in the query and c missing, the loop yields "1||2||||". Trimming the final "||"
     * leaves "1||2||", which keeps an empty slot for c.
     */
    private String buildSignature() {
        if (mSignatureKeys == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Map<String, String> pm = getParams();
        Map<String, String> qm = getQueryParams();
        for (int i = 0; i < mSignatureKeys.length; i++) {
            String k = mSignatureKeys[i];
            String v = pm.get(k);

            if (TextUtils.isEmpty(v)) {
                v = qm.get(k);
            }
            if (!TextUtils.isEmpty(v)) {
                sb.append(v);
            }
            sb.append("||");
        }
        int len = sb.length();
        // An empty key array leaves the builder empty, so nothing is trimmed and "" is returned.
        if (len > 1) {
            sb.delete(len - 2, len);
        }
        return sb.toString();
    }

    public Pingback setSignatureKeys(String[] skg) {
        mSignatureKeys = skg;
        return this;
    }

    public boolean isPost() {
        return mReqMethod == 1;
    }

    public boolean isGet() {
        return mReqMethod == 0;
    }

    public Pingback preferStorageThenSend(boolean pfdb) {
        mPrefStorageThenSend = pfdb;
        return this;
    }

    public boolean isPrefStorageThenSend() {
        return mPrefStorageThenSend;
    }

    public Pingback useMmkv(boolean userMmkv) {
        mUseMmkvFlag = userMmkv ? 1 : 0;
        return this;
    }

    /**
     * 1: 使用MMKV；
     * 0: 不使用MMKV；
     * -1：使用Pingback默认设置
     */
    public int getUseMmkvFlag() {
        return mUseMmkvFlag;
    }

    public Pingback setDelayTimeSeconds(long delaySeconds) {
        // For example, 3 becomes a 3000 ms delay, and 0 makes the request immediate.
        return setDelayTimeMillis(delaySeconds * 1000);
    }

    /**
     * 设置延迟毫秒数，延迟发送，最少1000毫秒，小于则立即发送
     *
     * @param delayMillis 最少1000，即延迟1秒
     */
    public Pingback setDelayTimeMillis(long delayMillis) {
        // A delay of 1000 ms or more forces the delay policy even if the request was accumulate.
        // The target time is computed later by updateSendTargetTime.
        if (delayMillis >= 1000) {
            mDelayTimeMillis = delayMillis;
            mTimingPolicy = 0;
            if (DebugLog.isDebug()) {
                DebugLog.info(TAG, "Set delay: ", delayMillis, " ms ", getUuidValue());
            }
        } else {
            mDelayTimeMillis = 0L;
            // Falling below the threshold also clears any computed target time.
            mSendTargetTimeMillis = 0L;
            mTimingPolicy = 1;
        }
        return this;
    }

    /**
     * 延迟发送才用到的字段
     */
    public long getDelayTimeMillis() {
        return mDelayTimeMillis;
    }

    /**
     * 如果不是延迟发送，更新会返回0
     */
    long updateSendTargetTime() {
        if (mTimingPolicy == 0) {
            // Recomputed from the current time on each call. At time 1,000,000 with a delay of
            // 5000, for example, the target is 1,005,000.
            mSendTargetTimeMillis = System.currentTimeMillis() + mDelayTimeMillis;
            DebugLog.verbose(TAG, "Delay target time updated: ", mSendTargetTimeMillis);
            return mSendTargetTimeMillis;
        }
        return mSendTargetTimeMillis = 0L;
    }

    public long getSendTargetTimeMillis() {
        return mSendTargetTimeMillis;
    }

    public boolean isAccumulate() {
        return mTimingPolicy == 2;
    }

    public boolean isDelay() {
        return mTimingPolicy == 0;
    }

    public boolean isSupportBatch() {
        return mMergePolicy == 2;
    }

    public boolean isAddDefaultParams() {
        return mAddDefaultParams;
    }

    public Pingback setAddNetSecurityParams(boolean addNetSecurityParams) {
        mAddNetSecurityParams = addNetSecurityParams;
        return this;
    }

    public boolean isAddNetSecurityParams() {
        return mAddNetSecurityParams;
    }

    public Pingback setAddGlobalExtraParams(boolean addGlobalExtraParams) {
        this.mAddGlobalExtraParams = addGlobalExtraParams;
        return this;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }


    public boolean isEnableSchema() {
        return mEnableSchema;
    }

    public boolean isBuiltByEventId() {
        return mBuiltByEventId;
    }

    public Pingback setEnableSchema(boolean enableSchema) {
        this.mEnableSchema = enableSchema;
        return this;
    }

    public String getSchemaEventId() {
        return mSchemaEventId;
    }

    public Pingback setSchemaEventId(String schemaEventId) {
        this.mSchemaEventId = schemaEventId;
        return this;
    }

    public Pingback setBuiltByEventId(boolean builtByEventId) {
        this.mBuiltByEventId = builtByEventId;
        return this;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Pingback{");
        sb.append("uuid=").append(getUuidValue());
        sb.append(", id=").append(id);
        sb.append(", createAt=").append(mCreateAt);
        sb.append(", mTimingPolicy=").append(mTimingPolicy);
        sb.append(", mMergePolicy=").append(isSupportBatch() ? "MERGE" : "NONE");
        sb.append(", mReqMethod=").append(mReqMethod == 0 ? "GET" : "POST");
        sb.append(", mAddDefaultParams=").append(mAddDefaultParams);
        sb.append(", mAddGlobalExtraParams=").append(mAddGlobalExtraParams);
        sb.append(", mAddNetSecurityParams=").append(mAddNetSecurityParams);
        sb.append(", mSignature=").append(mSignature);
        // Because setMaxRetry caps at 10, the largest possible request is also shown as
        // guaranteed.
        if (mMaxRetry >= MAX_RETRY_GUARANTEE || isGuarantee()) {

            sb.append(", Retry=[Guaranteed], Requested=").append(mMaxRetry);
        } else if (mMaxRetry > 0) {
            sb.append(", Retry=").append(mRetryCount).append("/").append(mMaxRetry);
        } else {
            sb.append(", Retry=[DISABLED]");
        }
        sb.append(", mPrefStorageThenSend=").append(mPrefStorageThenSend);
        sb.append(", mUseMmkvFlag=").append(mUseMmkvFlag);
        sb.append(", mDelayTimeMillis=").append(mDelayTimeMillis);
        sb.append(", mSendTargetTimeMillis=").append(mSendTargetTimeMillis);
        sb.append(", mHighPriority=").append(mHighPriority);
        sb.append(", mState=").append(mState);
        sb.append(", mEnableSchema=").append(mEnableSchema);
        sb.append(", mBizKey=").append(mBizKey);
        sb.append(", mEnableCompress=").append(mEnableCompress);
        sb.append(", mParams=").append(mParams);
        sb.append(", mUrl=").append(mPingbackUrl);
        sb.append('}');
        return sb.toString();
    }

    public long getCreateAt() {
        return mCreateAt;
    }

    /**
     * @return 默认ID_NOT_ASSIGNED, 有效时返回大于0的记录ID
     */
    public long getId() {
        return id;
    }

    void resetId() {
        this.id = ID_NOT_ASSIGNED;
    }

    @Deprecated
    public boolean hasValidId() {
        return id > 0L;
    }

    public String getBizKey() {
        return mBizKey;
    }

    public Pingback setBizKey(String key) {
        this.mBizKey = key;
        return this;
    }

    public boolean supportCompress() {
        return mEnableCompress;
    }

    public Pingback setSupportCompress(boolean compress) {
        mEnableCompress = compress;
        return this;
    }

    /**
     * 设置保证可达，开启后重试次数不受最大重试次数限制
     */
    public Pingback setGuaranteed(boolean guauanteed) {
        // true sets the count to 0, which blocks any later setMaxRetry call. false sets it to -1,
        // which resets the count and allows setMaxRetry again, while leaving mMaxRetry unchanged.
        mGuarantee = guauanteed;
        mRetryCount = guauanteed ? 0 : -1;
        return this;
    }

    public boolean isGuarantee() {
        return mGuarantee;
    }

    /**
     * 标识在发送失败的情况下是否需要支持重试
     *
     * @return true, 在发送失败情况下, 需要支持重试
     */
    boolean isRetryPingback() {
        // True when a retry maximum is set or the request is guaranteed.
        return mMaxRetry != MAX_RETRY_DISABLED || mGuarantee;
    }

    public void setId(long dbId) {
        this.id = dbId;
    }

    public boolean isFromDb() {
        return id > 0;
    }

    public void recycle() {
        // reset clears isFromPool, so a second recycle on the same object returns early. After
        // this call the object is wiped and may be handed out again, so callers must drop their
        // reference.
        if (isFromPool) {
            reset();
            // release() throws if this object is already in the pool
            try {
                PINGBACK_POOL.release(this);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * 标记Pingback是从Pool中获取的，释放时需要回收
     */
    public void setFromPool(boolean fromPool) {
        // Lets objects not obtained from the factories, including deserialized ones whose
        // transient flag is false, be put back into the pool.
        isFromPool = fromPool;
    }

    public long getAddTimestamp() {
        return mAddTimestamp;
    }

    public void setAddTimestamp(long timestamp) {
        this.mAddTimestamp = timestamp;
    }

    public Pingback setHighPriority(boolean highPriority) {
        mHighPriority = highPriority;
        return this;
    }

    void replaceUrl(String newHost) {
        // Only replacements starting with "http" are accepted. The query part is kept, so a URL
        // with "?p=1" becomes the new host followed by "?p=1".
        if (!TextUtils.isEmpty(newHost) && newHost.startsWith("http")) {
            mOriginUrl = mPingbackUrl;
            int queryStartIndex = mPingbackUrl.indexOf('?');
            // When '?' is at index 0 the URL is left unchanged, although mOriginUrl was still
            // recorded.
            if (queryStartIndex > 0) {
                mPingbackUrl = newHost + mPingbackUrl.substring(queryStartIndex);
            } else if (queryStartIndex < 0) {
                mPingbackUrl = newHost; // NO query parameters
            }
            // The cached host is updated only if it was already parsed; otherwise it will be
            // parsed from the new URL.
            if (mPingbackHost != null) {
                mPingbackHost = newHost;
            }
        } else if (DebugLog.isDebug()) {
            DebugLog.warn(TAG, "Did not replace url, replacement is: ", newHost);
        }
    }

    public final String getHost() {
        parseUrlInfo();
        return mPingbackHost;
    }

    /**
     * mOriginUrl holds the full earlier URL, so the path returned here can include its query
     * string. Hosts without the fixed message-host prefix give "".
     */
    public final String getOriginPath() {
        parseUrlInfo();

        String originUrl = mOriginUrl;
        if (TextUtils.isEmpty(originUrl)) {
            originUrl = mPingbackHost;
        }
        if (originUrl != null && originUrl.startsWith("http://msg.pingback.example")) {
            return originUrl.replace("http://msg.pingback.example/", "");
        }

        return "";
    }

    /**
     * Strips the fixed message-host prefix from the current host. Any other host gives "".
     */
    public final String getPath() {
        parseUrlInfo();

        if (mPingbackHost != null && mPingbackHost.startsWith("http://msg.pingback.example")) {
            return mPingbackHost.replace("http://msg.pingback.example/", "");
        }

        return "";
    }

    public final Map<String, String> getQueryParams() {
        parseUrlInfo();

        return mQueryParams;
    }

    private void parseUrlInfo() {
        // Parses once while the host is unset. Splitting with limit 2 keeps later '?' characters
        // in the query, so "h/p?a=1?b" gives host "h/p" and query "a=1?b". A URL without '?'
        // passes a null query to the parser.
        if (mPingbackHost == null) {
            String url = getUrl();
            String query = null;
            if (url.indexOf('?') >= 0) {
                String[] fdv = url.split("\\?", 2);
                mPingbackHost = fdv[0];
                query = fdv[1];
            } else {
                mPingbackHost = url;
            }
            // Parse the query string into a parameter map
            mQueryParams = UrlParamParser.parseQueryParams(query);
        }
    }

    public final void send() {
        // Hands the request to the dispatcher for its business key; no auto parameters are added
        // here.
        myManager().send(this);
    }
}
