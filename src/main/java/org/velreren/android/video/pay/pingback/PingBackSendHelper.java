/*
 * Builds a non-batched pingback by adding a fixed set of device, client, session and account
 * parameters to the caller's map, then queues the request. A caller constructs it with a parameter
 * map and URL, calls the four-argument addFixedParams to record the t value before the fill runs,
 * and finally calls send(), which hands this object to the PingbackManager singleton. Keys the
 * caller already put in the map are never overwritten, because every key goes through
 * putIfNotContains.
 */
package org.velreren.android.video.pay.pingback;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.android.corejar.pingback.PingbackManager;
import org.velreren.android.corejar.pingback.PingbackNoBatch;
import org.velreren.android.video.controllerlayer.utils.PassportUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.PlatformUtil;

public class PingBackSendHelper extends PingbackNoBatch {
    /**
     * Written into key t; stays 0 unless the four-argument overload ran first.
     */
    private int type;

    public PingBackSendHelper(Map<String, String> params, String pingbackUrl) {
        super(params, pingbackUrl);
    }

    public void addFixedParams(Map<String, String> params, Context context, String tempWtype, int t) {
        this.type = t;
        addFixedParams(params, context);
    }

    @Override
    protected Map<String, String> addFixedParams(Map<String, String> params, Context context) {
        // A null map is replaced with a LinkedHashMap, which keeps keys in the order added; in
        // that case only the returned map carries the values.
        if (params == null) {
            params = new LinkedHashMap<>();
        }

        //t
        putIfNotContains(params, "t", String.valueOf(type));
        //p1
        putIfNotContains(params, "p1", PlatformUtil.isGPhone() ? "2_22_222" : "202_22_222");
        //u
        putIfNotContains(params, "u", QyContext.getDeviceId(context));
        //qyidv2
        try {
            // A failure here leaves qyidv2 out of the map, and the remaining keys are still
            // filled.
            putIfNotContains(params, "qyidv2", QyContext.getQiyiIdV2(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //v
        putIfNotContains(params, "v",  QyContext.getClientVersion(context));
        //de
        putIfNotContains(params, "de", QyContext.getSessionId());
        //hu
        putIfNotContains(params, "hu", PassportUtils.isVip() ? "1" : "-1");
        // mkey
        putIfNotContains(params, "mkey", AppConstants.MKEY);
        //mod
        putIfNotContains(params, "mod", (LocaleInfo.isTaiwanMode() ? "tw_" : "cn_")
                + (ModeContext.getSysLang().ordinal() == AreaMode.Lang.CN.ordinal() ? "s" : "t"));
        return params;
    }

    protected static void putIfNotContains(Map<String, String> params, String key,
                                           String value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    public void send() {
        PingbackManager.getInstance().addPingback(this);
    }
}
