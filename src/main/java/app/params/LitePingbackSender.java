/*
 * Fills a Pingback with a reduced field set as the subclass step of AbstractPingbackSender.send.
 * It uses PingbackDeviceInfo for most device fields and config.getLiteHu for hu. Compared with
 * FullPingbackSender it drops rn and qyidv2, uses other keys for model and network, and adds os,
 * osv and citime.
 */
package app.params;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;

import app.pingback4.PingbackDeviceInfo;
import app.pingback9.ParameterDelegate;
import app.util3.NetworkTypeHelper;

/**
 * Fills a lighter set of common params.
 */
public class LitePingbackSender extends AbstractPingbackSender {

    /**
     * volatile so the double-checked test in getInstance never hands out a partly built instance.
     */
    private static volatile LitePingbackSender INSTANCE;

    /**
     * Private, so getInstance is the only way to get one and the class cannot be subclassed.
     */
    private LitePingbackSender() {
    }

    public static LitePingbackSender getInstance() {
        if (INSTANCE == null) {
            synchronized (LitePingbackSender.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LitePingbackSender();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected boolean fillParams(Pingback packet, Context context, ParameterDelegate config) {
        // Read once so de and sid share the same device id.
        String deviceId = config.getDeviceId();
        // Unlike the full sender, fkey and cfg1 are part of this chain, so they are added before
        // the optional hwt and grayv.
        packet
                .addParamIfNotContains("p1", config.getPlatformId())
                .addParamIfNotContains("u", config.getQiyiId())
                .addParamIfNotContains("pu", config.getUserId(), "")
                .addParamIfNotContains("v", config.getClientVersion())
                .addParamIfNotContains("de", deviceId)
                .addParamIfNotContains("sid", PingbackDeviceInfo.appendSessionSeq(deviceId))
                .addParamIfNotContains("hu", config.getLiteHu())
                .addParamIfNotContains("mkey", config.getMkey())
                .addParamIfNotContains("stime", String.valueOf(packet.getCreateAt()))
                .addParamIfNotContains("mod", config.getMod())
                .addParamIfNotContains("model", PingbackDeviceInfo.getDeviceName())
                .addParamIfNotContains("ntwk", NetworkTypeHelper.getNetworkTypeCode(context))
                .addParamIfNotContains("dfp", config.getDfp())
                .addParamIfNotContains("iqid", PingbackDeviceInfo.getNetworkIdentifier(context))
                .addParamIfNotContains("biqid", PingbackDeviceInfo.getAppId(context))
                .addParamIfNotContains("re", PingbackDeviceInfo.getScreenSize())
                .addParamIfNotContains("minimode", PingbackDeviceInfo.isTablet(context))
                .addParamIfNotContains("os", "android")
                .addParamIfNotContains("osv", PingbackDeviceInfo.getOsVersion())
                .addParamIfNotContains("citime", String.valueOf(PingbackDeviceInfo.getSessionTime()))
                .addParamIfNotContains("fkey", config.getFkey())
                .addParamIfNotContains("cfg1", config.getCfg1());
        // Null or empty hwt and grayv values are skipped rather than passed on.
        if (!TextUtils.isEmpty(config.getHwt())) {
            packet.addParamIfNotContains("hwt", config.getHwt());
        }
        if (!TextUtils.isEmpty(config.getGrayVersion())) {
            packet.addParamIfNotContains("grayv", config.getGrayVersion());
        }
        // Always reports success, and AbstractPingbackSender.send returns this value.
        return true;
    }
}
