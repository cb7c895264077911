/*
 * Models one serializable analytics request: a parameter map plus when to send it, whether it may
 * be batched, the HTTP method and a store id. Static build factories and the constructors fix the
 * send timing and batch type, and setPbDealy and setPbMethod can change them later. On the first
 * getParams call, addFixedParams merges app and device parameters into the map once; subclasses
 * override addFixedParams and getDefaultUrl to change what is sent and where. Instances are
 * serialized whole into the pingback store, which assigns id from the row on reload.
 */
package org.velreren.android.corejar.pingback;

import android.content.Context;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import logging.AppLogger;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.constants.AppConstants;
import app.device6.AppInfo;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

public class Pingback implements Serializable {

    /**
     * Used by getDefaultUrl whenever customurl is empty.
     */
    public static final String DEFAULT_URL = "http://pingback.example/v5/alt/act";
    private static final long serialVersionUID = 3049653229296884939L;
    /**
     * Static, so it is not serialized and restarts at 0 in each process; it only feeds debug_id.
     */
    private static int mCount = 0;

    public PbSendWhenType mSendWhenType = PbSendWhenType.ACCUMULATE;
    private String customurl = "";

    public PbBatchType mBatchType = PbBatchType.PINGBACK_TYPE_DEFAULT_BATCH;
    /**
     * Serialized along with the map, so a pingback reloaded from the store does not merge fixed
     * parameters a second time.
     */
    private boolean hasAddedFixedParams;
    protected boolean sGuaranteed;
    /**
     * -1 marks a pingback not yet stored: toContentValues leaves the id column out for it,
     * deletePingbacks drops it, and readPingback overwrites it with the row id.
     */
    public int id = -1;
    public String eventId;
    /**
     * Written to the sendtargetTime column and compared with <= when the store selects pingbacks
     * of one type.
     */
    public Long mSendTargetTime = 0L;//应该延迟到小于这个时间时才发进Pingback
    public Long mDealyTimeInMs = 0L;//延迟时间
    public PbMethod method = PbMethod.GET;
    public boolean addDefaultParams = true;

    public int debug_id = 0;
    public int retryCounts = -1; //当前Pingback可重试次数
    /**
     * May stay null until addParam or getParams creates a LinkedHashMap, which keeps insertion
     * order in the sent query.
     */
    private Map<String, String> params;

    /**
     * The caller's map is kept as is, so later addParam and addFixedParams calls write into that
     * same map.
     */
    public Pingback(Map<String, String> params,
            boolean sGuaranteed,
            PbSendWhenType sendWhenType,
            PbBatchType type,
            String eventId) {

        this.params = params;
        this.mSendWhenType = sendWhenType;
        this.mBatchType = type;
        this.eventId = eventId;
        this.sGuaranteed = sGuaranteed;
        // Pre-increment, so the first pingback in a process gets debug_id 1.
        this.debug_id = ++Pingback.mCount;
    }

    public Pingback(Map<String, String> params,
            boolean sGuaranteed,
            PbSendWhenType sendWhenType,
            PbBatchType type,
            String eventId,
            String customurl
    ) {
        this(params, sGuaranteed, sendWhenType, type, eventId);
        this.customurl = customurl;

    }

    /**
     * Add parameter alone to pingback
     */
    public Pingback addParam(String key, String value) {
        // Lazily creates the map, so addParam works on pingbacks built with null params.
        if (params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        // Leaves out customurl, method, delay and retry fields.
        return new StringBuilder().append("Pingback{")
                .append("sGuaranteed=")
                .append(sGuaranteed)
                .append(", mSendWhen=")
                .append(mSendWhenType)
                .append(", params=")
                .append(params)
                .append(", type=")
                .append(mBatchType)
                .append(", eventId='")
                .append(eventId)
                .append('\'')
                .append(", id=")
                .append(id)
                .append('}')
                .toString();
    }

    /**
     * Accumulating pingback in the default batch, with no parameters yet.
     */
    public static Pingback build() {
        return new Pingback(null, false, PbSendWhenType.ACCUMULATE, PbBatchType.PINGBACK_TYPE_DEFAULT_BATCH, null);
    }

    /**
     * Sent immediately, with the batching mode chosen by the caller.
     */
    public static Pingback build(PbBatchType type) {
        return new Pingback(null, false, PbSendWhenType.IMMEDIATELY, type, null);
    }

    /**
     * Sent immediately, unbatched, to the given URL instead of DEFAULT_URL.
     */
    public static Pingback build(String customurl) {
        return new Pingback(null, false, PbSendWhenType.IMMEDIATELY, PbBatchType.PINGBACK_TYPE_NO_BATCHING, null, customurl);
    }

    /**
     * The first call merges fixed parameters and sets the flag; later calls return the same map
     * unchanged, even when the Context differs.
     */
    protected Map<String, String> getParams(Context context) {
        if (!hasAddedFixedParams) {
            params = addFixedParams(params, context);
            hasAddedFixedParams = true;
        }

        return params;
    }

    protected String getDefaultUrl() {
        return StringUtils.isEmpty(customurl) ? DEFAULT_URL : customurl;
    }

    /**
     * Uses putIfNotContains throughout, so any key the caller already set keeps its value. With
     * addDefaultParams false, this only replaces a null map with an empty one.
     */
    protected Map<String, String> addFixedParams(Map<String, String> params, Context context) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }

        if (addDefaultParams) {
            if (PlatformUtil.isGPad()) {
                putIfNotContains(params, "p1", "2_21_212");
            } else {
                // On a non-pad device p1 is chosen by whether the context's package is the main
                // app package; an existing p1 still wins.
                putIfNotContains(params, "p1", AppInfo.isMainAppPackage(PingbackContextHolder.getPingbackContext().getContext()) ? "2_22_222" : "202_22_222");
            }
            // Read once so that rn and stime carry the same millisecond value.
            String currentimeMills = String.valueOf(System.currentTimeMillis());
            putIfNotContains(params, "u", PingbackContextHolder.getPingbackContext().getQiyiId());
            putIfNotContains(params, "pu", PingbackContextHolder.getPingbackContext().getUid());
            //app版本号 app version name
            putIfNotContains(params, "v", QyContext.getVersionName(context));
            //精确时间毫秒值 current time in MilliSeconds
            putIfNotContains(params, "rn", currentimeMills);
            putIfNotContains(params, "de", PingbackContextHolder.getPingbackContext().getSid());
            putIfNotContains(params, "hu", PingbackContextHolder.getPingbackContext().getHu());
            putIfNotContains(params, "mkey", AppConstants.MKEY);
            //当前客户端时间 current time in MilliSeconds
            putIfNotContains(params, "stime", currentimeMills);
            putIfNotContains(params, "mod", PingbackContextHolder.getPingbackContext().getMode());
            //qyid v2
            putIfNotContains(params, "qyidv2", PingbackContextHolder.getPingbackContext().getQyIdV2());
        }

        return params;
    }

    /**
     * Checks containsKey, so a key already mapped to null is kept, while a null v for a missing
     * key is still stored.
     */
    protected static void putIfNotContains(Map<String, String> params, String k, String v) {
        if (!params.containsKey(k))
            params.put(k, v);
    }

    public void setGuaranteed(boolean sGuaranteed) {
        this.sGuaranteed = sGuaranteed;
    }

    /**
     * The argument is taken in seconds and stored in milliseconds: 5 becomes 5000, which is at
     * least ONE_SECOND, so the pingback switches to DELAY. Zero or negative leaves mDealyTimeInMs
     * unchanged and falls back to IMMEDIATELY for unbatched pingbacks or ACCUMULATE otherwise. A
     * null argument throws NullPointerException on unboxing.
     */
    public void setPbDealy(Long timeInMillis) {
        if (timeInMillis * 1000l >= PingbackManagerConstants.ONE_SECOND) {

            this.mDealyTimeInMs = timeInMillis * 1000l;
            this.mSendWhenType = PbSendWhenType.DELAY;
            AppLogger.info("new_pingBackManger", "adddelay:", timeInMillis, "秒钟");
        } else {
            if (mBatchType == PbBatchType.PINGBACK_TYPE_NO_BATCHING) {
                this.mSendWhenType = PbSendWhenType.IMMEDIATELY;
            } else {
                this.mSendWhenType = PbSendWhenType.ACCUMULATE;
            }
        }
    }

    /**
     * Only GET forces no batching; POST leaves the current batch type as it is.
     */
    public void setPbMethod(PbMethod method) {
        this.method = method;
        if (method == PbMethod.GET) {
            this.mBatchType = PbBatchType.PINGBACK_TYPE_NO_BATCHING;
        }
    }

    public void setAddDefaultParams(boolean add) {
        addDefaultParams = add;
    }

}
