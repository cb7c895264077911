/*
 * Builds preconfigured Pingback requests for the act, startup-exit, player, qos and event
 * endpoints. Most factories go through buildPingback, which resolves the endpoint against the
 * pingback host, uses POST, merges the caller's params, adds the t type, a parameter appender, a
 * strategy name and a SignKeys list; each factory then adds retry, priority, guaranteed delivery
 * or a delay. createInstant is the only factory that bypasses buildPingback.
 */
package app.pingback5;

import java.util.Map;

import app.params.FullPingbackSender;
import app.params.LitePingbackSender;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.constants.LongyuanConstants;

public final class PingbackFactory {
    /**
     * Builds an act pingback through createAct, then adds rpage, block and rseat only when each is
     * non-null, so a null argument leaves that key out.
     */
    public static Pingback createWithPosition(String type, String rpage, String block, String rseat, Map<String, String> extras) {
        Pingback p = createAct(type, extras);
        if (rpage != null) {
            p.addParam("rpage", rpage);
        }
        if (block != null) {
            p.addParam("block", block);
        }
        if (rseat != null) {
            p.addParam("rseat", rseat);
        }
        return p;
    }

    private static Pingback buildPingback(String t, String url, Map<String, String> params, boolean redirect, String[] signKeys, String strategy) {
        // Relative paths get the pingback host prepended; a url that already starts with "http" is used as
        // is.
        String uri = url;
        if (!url.startsWith("http")) {
            uri = LongyuanConstants.PINGBACK_HOST + url;
        }
        return Pingback.instantPingback()
                .initUrl(uri)
                .usePostMethod()
                .addParams(params)
                .addParam("t", t)
                .setParameterAppender(LitePingbackSender.getInstance())
                .setName(strategy)
                .setSignatureKeys(signKeys)
                .setEnableSchema(redirect);
    }

    public static Pingback createAct(String t, Map<String, String> params) {
        // Act pingbacks go to /act with schema enabled, are signed over fullKeys and have retry
        // enabled.
        return buildPingback(t, "/act", params, true, SignKeys.fullKeys, "act_pbcldctr").enableRetry();
    }

    @Deprecated
    public static Pingback createWithPositionLegacy(String t, String rpage, String block, String ralpos, Map<String, String> params) {
        Pingback pingback = createActLegacy(t, params);
        if (rpage != null) {
            pingback.addParam("rpage", rpage);
        }
        if (block != null) {
            pingback.addParam("block", block);
        }
        if (ralpos != null) {
            pingback.addParam("rseat", ralpos);
        }
        return pingback;
    }

    @Deprecated
    public static Pingback createActLegacy(String type, Map<String, String> extras) {
        // Posts to /v5/alt/act with schema disabled, then calls setParameterAppender again with
        // FullPingbackSender after buildPingback set LitePingbackSender.
        return buildPingback(type, "/v5/alt/act", extras, false, SignKeys.fullKeys, "act_pbcldctr").enableRetry().setParameterAppender(FullPingbackSender.getInstance());
    }

    public static Pingback createStartupExit3(Map<String, String> params) {
        // The two startup-exit factories differ only in t, 3 here and 14 below; both are
        // guaranteed and prefer storing before sending.
        return buildPingback("3", "/b", params, true, SignKeys.basicKeys, "startupexit_pbcldctr").setGuaranteed(true).preferStorageThenSend(true);
    }

    public static Pingback createStartupExit14(Map<String, String> params) {
        return buildPingback("14", "/b", params, true, SignKeys.basicKeys, "startupexit_pbcldctr").setGuaranteed(true).preferStorageThenSend(true);
    }

    public static Pingback createInstant(String url, Map<String, String> params, boolean redirect) {
        // Uses the URL exactly as given and passes params through initParameters with no parameter
        // appender, so no host, t value or signature keys are added.
        return Pingback.instantPingback().initUrl(url).initParameters(params).setParameterAppender(null).setEnableSchema(redirect);
    }

    public static Pingback createPlayerEvent(String t, Map<String, String> params) {
        return buildPingback(t, "/b", params, true, SignKeys.basicKeys, "player_pbcldctr").setHighPriority(true).setGuaranteed(true);
    }

    public static Pingback createQos9(String ct, Map<String, String> params, long delay) {
        // Qos pingbacks carry both t and ct and are signed over both; a delay of 500 sets 500 ms,
        // while 0 or a negative value leaves the delay unset.
        Pingback pingback = buildPingback("9", "/qos", params, false, SignKeys.qosKeys, "qos_pbcldctr").addParam("ct", ct);
        if (delay > 0) {
            pingback.setDelayTimeMillis(delay);
        }
        return pingback;
    }

    public static Pingback createQos11(String ct, Map<String, String> params, long delay) {
        Pingback pingback = buildPingback("11", "/qos", params, false, SignKeys.qosKeys, "qos_pbcldctr").addParam("ct", ct);
        if (delay > 0) {
            pingback.setDelayTimeMillis(delay);
        }
        return pingback;
    }

    public static Pingback createEvent(String t, String ct, Map<String, String> params) {
        return buildPingback(t, "/evt", params, true, SignKeys.eventKeys, "evt_pbcldctr").addParam("ct", ct);
    }

    public static Pingback createEventNoSchema(String ct, Map<String, String> params) {
        // Sends an empty t with schema disabled; signing covers ct only.
        return buildPingback("", "/evt", params, false, SignKeys.eventKeys, "evt_pbcldctr").addParam("ct", ct);
    }
}
