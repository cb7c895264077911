/*
 * Supplies the passport SDK with device, app and environment values. Most are taken from
 * APPConfiguration, QyContext, ModeContext, the fingerprint module and the GPS helper, and a few
 * are constants fixed in the code. Each method works on its own and looks up the application
 * context on every call, so no state is shared between them.
 */
package com.velreren.video.child.passport;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.IContext;
import com.velreren.Protect;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.Map;

import org.velreren.android.gps.GpsLocByBaiduSDK;
import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class CartoonPassportContext implements IContext {
    @Override
    public String getAgentType() {
        return APPConfiguration.getAgentType();
    }

    @Override
    public String getAgentTypeForH5() {
        return null;
    }

    @Override
    public String getPtid() {
        return APPConfiguration.getPTID();
    }

    @Override
    public String getDeviceId() {
        // TextUtils.isEmpty covers both null and "", so either case falls back to the v2 id. If
        // both are empty, the empty value is returned.
        String deviceId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getQyidv2();
        }

        return deviceId;
    }

    @Override
    public String getLang() {
        return ModeContext.getSysLangString();
    }

    @Override
    public String getApp_lm() {
        // Follows ModeContext at call time, giving "tw" in Taiwan mode and "cn" otherwise.
        return ModeContext.isTaiwanMode() ? "tw" : "cn";
    }

    @Override
    public String getPingbackPlatform() {
        return APPConfiguration.getPingbackP1();
    }

    @Override
    public String getIMEI() {
        return QyContext.getIMEI(Passport.getApplicationContext());
    }

    @Override
    public String getMacAddress() {
        return QyContext.getEncodedMacAddress(Passport.getApplicationContext());
    }

    @Override
    public String getOpenUDID() {
        return QyContext.getUdid();
    }
    @Override
    public String getQdsc(String content) {
        //WATCH OUT: this implementation rely on internal lib, which may exist in some specific product

        String qdsc = "";

        // Only link and class-loading errors are caught. On either one the method returns the ""
        // it started with, and any other exception reaches the caller.
        try {
            qdsc = Protect.getQdsc(Passport.getApplicationContext(), content);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        return qdsc;
    }

    @Override
    public String getQdscAndQdec(String content) {
        return "";
    }

    @Override
    public String getDfp() {
        // Request code 101 is answered synchronously. The result is cast to String, so a
        // non-String answer would throw ClassCastException, while null passes through.
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(101);
        fingerPrintExBean.context = Passport.getApplicationContext();
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }

    @Override
    public String getEnvinfo() {
        // Same synchronous lookup as getDfp, with request code 103.
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(103);
        fingerPrintExBean.context = Passport.getApplicationContext();
        return (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }

    @Override
    public String getRSAModulus() {
        return "7030275091430684880455197983898536510502970284707709211601320194624399535289472259282643248491148705072503555764283431685757559494709977423553831916356709";
    }

    @Override
    public String getQyidv2() {
        return QyContext.getQiyiIdV2(Passport.getApplicationContext());
    }

    /**
     * The GPS text is split at its first comma. The part before it becomes lat and the part after
     * becomes log, and the pair is returned as (log, lat). For example, "31.2,121.5" gives
     * ("121.5", "31.2"). A null or empty string leaves both as "".
     */
    @Override
    public Pair<String, String> getGPSInfo() {
        String lat = "";
        String log = "";

        try {
            String xy = GpsLocByBaiduSDK.getInstance(Passport.getApplicationContext()).getGPSLocationStr();
            if (!TextUtils.isEmpty(xy)) {
                // log is set before lat. With no comma, log becomes the whole string, then lat's
                // substring(0, -1) throws and is caught, so the result is (whole string, "").
                log = xy.substring(xy.indexOf(",") + 1);
                lat = xy.substring(0, xy.indexOf(","));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Pair.create(log, lat);
    }

    @Override
    public Map<String, String> getNetworkSecurityParams() {
       return UrlAppendCommonParamTool.getNetworkSecurityParams(CartoonGlobalContext.getAppContext());
    }

    @Override
    public String getUnionApp() {
        return "015";
    }
}
