package com.iqiyi.basepay.stats;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseIntArray;
import com.iqiyi.basepay.pingback.PayPingback;
import com.iqiyi.basepay.pingback.PayPingbackHelper;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pay pages' statistics: click/show pingbacks (t, rpage, block, rseat) go out through the pay
 * pingback; the numbered options a pay host page hands over when it is created are kept per page.
 */
public final class PayStatistics {

    private static final PayStatistics INSTANCE = new PayStatistics();

    private final Map<Activity, Options> applied = new WeakHashMap<>();

    private PayStatistics() {
    }

    public static PayStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void apply(Activity activity, Options options) {
        if (activity != null && options != null) {
            applied.put(activity, options);
        }
    }

    /** One pingback; empty arguments are left out. */
    public static void send(String t, String rpage, String block, String rseat) {
        PayPingback pingback = PayPingbackHelper.initPingback();
        if (!TextUtils.isEmpty(t)) {
            pingback.add("t", t);
        }
        if (!TextUtils.isEmpty(rpage)) {
            pingback.add("rpage", rpage);
        }
        if (!TextUtils.isEmpty(block)) {
            pingback.add("block", block);
        }
        if (!TextUtils.isEmpty(rseat)) {
            pingback.add("rseat", rseat);
        }
        pingback.send();
    }

    /** Numbered option values of a pay host page. */
    public static final class Options {
        private final SparseIntArray values = new SparseIntArray();

        public Options set(int key, int value) {
            values.put(key, value);
            return this;
        }
    }
}
