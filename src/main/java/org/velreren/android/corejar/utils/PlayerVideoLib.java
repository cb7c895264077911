/*
 * Supplies request identifiers for the player. It returns an API version string chosen from a flag
 * the player module reports, and a device id taken from a cached preference or from device
 * identifiers. It also returns a player id picked from fixed strings by client type, area mode and
 * package.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;

public class PlayerVideoLib {
    public static int gubed = 0;

    public static String getServerApi() {
        boolean isGameKDINeedUse302Host;
        Object obj = ModuleManager.getInstance().getPlayerModule().getDataFromModule(PlayerExBean.obtain(205));
        // Any non-Boolean result, including null, counts as false, so the version falls back to
        // "3.4".
        if (obj instanceof Boolean) {
            isGameKDINeedUse302Host = ((Boolean) obj).booleanValue();
        } else {
            isGameKDINeedUse302Host = false;
        }
        return isGameKDINeedUse302Host ? "3.0.2" : "3.4";
    }

    public static String getCupId() {
        return getCupId(QyContext.sAppContext);
    }

    public static String getCupId(Context context) {
        // A stored CUP_ID preference takes precedence. Otherwise the encoded IMEI is used when it
        // is present and not "0". Failing that, the Android ID is tried, then the encoded MAC
        // address, each skipped when empty or "0", and finally the OpenUDID is returned with no
        // check.
        if (!com.velreren.video.child.utils.StringUtils.isEmpty(SharedPreferencesFactory.get(context, "CUP_ID", ""))) {
            return SharedPreferencesFactory.get(context, "CUP_ID", "");
        }
        if (com.velreren.video.child.utils.StringUtils.isEmpty(QyContext.getIMEI(context)) || "0".equals(QyContext.getIMEI(context))) {
            return !(com.velreren.video.child.utils.StringUtils.isEmpty(QyContext.getAndroidId(context)) || "0".equals(QyContext.getAndroidId(context))) ? QyContext.getAndroidId(context) : !(com.velreren.video.child.utils.StringUtils.isEmpty(QyContext.getEncodedMacAddress(context)) || "0".equals(QyContext.getEncodedMacAddress(context))) ? QyContext.getEncodedMacAddress(context) : QyContext.getOpenUDID(context);
        } else {
            return com.velreren.video.child.utils.StringUtils.encoding(QyContext.getIMEI(context));
        }
    }

    /**
     * Pad clients read the area mode from ModeContext and other clients from Utility; in each
     * branch TW gets its own id. Example: a phone build outside the PPS package and not in TW
     * returns "qc_100001_100086".
     */
    public static String getPLAYER_ID() {
        if (QYProperties.isClientPad()) {
            return ModeContext.getAreaMode() == AreaMode.Mode.TW ? "qc_105136_100620" : "qc_100001_100149";
        }
        AreaMode.Mode mode = Utility.getAreaMode();
        if (ApkInfoUtil.isPpsPackage(QyContext.sAppContext)) {
            return mode == AreaMode.Mode.TW ? "qc_105139_100622" : "qc_105000_100299";
        } else {
            return mode == AreaMode.Mode.TW ? "qc_105136_100617" : "qc_100001_100086";
        }
    }
}
