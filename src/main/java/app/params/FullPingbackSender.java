/*
 * Fills a Pingback with the full set of common fields, taken from ParameterDelegate, device
 * helpers and the network type. It is the subclass step that AbstractPingbackSender.send runs once
 * context and config are checked. Each field goes through addParamIfNotContains in a fixed order,
 * and the optional fields are added only when non-empty.
 */
package app.params;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.pingback.Pingback;

import app.pingback4.PingbackDeviceInfo;
import app.pingback4.PingbackSessionHelper;
import app.pingback9.ParameterDelegate;
import app.util3.NetworkTypeHelper;
import device2.DeviceIdCollector;

public class FullPingbackSender extends AbstractPingbackSender {
    /**
     * volatile so that a thread seeing a non-null INSTANCE outside the lock also sees the fully
     * built object.
     */
    private static volatile FullPingbackSender INSTANCE;

    /**
     * Protected rather than private, so subclasses can be built, though getInstance only ever
     * creates this exact class.
     */
    protected FullPingbackSender() {
    }

    public static FullPingbackSender getInstance() {
        if (INSTANCE == null) {
            synchronized (FullPingbackSender.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FullPingbackSender();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected boolean fillParams(Pingback packet, Context context, ParameterDelegate config) {
        // Read once so that de and sid are built from the same device id.
        String deviceId = config.getDeviceId();
        // rn is the moment params are filled, while stime is the packet's own creation time.
        String curTs = String.valueOf(System.currentTimeMillis());
        packet
                .addParamIfNotContains("p1", config.getPlatformId())
                .addParamIfNotContains("u", config.getQiyiId())
                .addParamIfNotContains("pu", config.getUserId(), "")
                .addParamIfNotContains("v", config.getClientVersion())
                .addParamIfNotContains("rn", curTs)
                .addParamIfNotContains("de", deviceId)
                .addParamIfNotContains("sid", PingbackSessionHelper.appendSessionSeq(deviceId))
                .addParamIfNotContains("hu", config.getHu())
                .addParamIfNotContains("mkey", config.getMkey())
                .addParamIfNotContains("stime", String.valueOf(packet.getCreateAt()))
                .addParamIfNotContains("mod", config.getMod())
                .addParamIfNotContains("ua_model", PingbackDeviceInfo.getDeviceModel())
                .addParamIfNotContains("net_work", NetworkTypeHelper.getNetworkTypeCode(context))
                .addParamIfNotContains("qyidv2", config.getQyIdV2())
                .addParamIfNotContains("dfp", config.getDfp())
                .addParamIfNotContains("iqid", DeviceIdCollector.getCloudId(context))
                .addParamIfNotContains("biqid", DeviceIdCollector.getDeviceId(context))
                .addParamIfNotContains("re", PingbackDeviceInfo.getScreenSize())
                .addParamIfNotContains("minimode", PingbackDeviceInfo.isTablet(context));
        // hwt and grayv are left off entirely when null or empty, while fkey and cfg1 below are
        // passed whatever their value.
        if (!TextUtils.isEmpty(config.getHwt())) {
            packet.addParamIfNotContains("hwt", config.getHwt());
        }
        if (!TextUtils.isEmpty(config.getGrayVersion())) {
            packet.addParamIfNotContains("grayv", config.getGrayVersion());
        }
        packet.addParamIfNotContains("fkey", config.getFkey());
        packet.addParamIfNotContains("cfg1", config.getCfg1());
        return true;
    }
}
