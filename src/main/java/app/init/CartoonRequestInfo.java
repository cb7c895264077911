/*
 * Builds the request configuration for the traffic module from device, app, account and locale
 * data, and wires it into TrafficInit during application start. initNetworkStack registers the
 * module, runs the three setup steps and sets the config once. It then installs a callback that
 * rebuilds and sets the config again when onReady fires, and finally calls onApplicationCreate.
 * Because the config is rebuilt on each call, login and VIP state are read fresh each time.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import com.velreren.video.child.httpmanager.SignatureHelper;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.device5.DeviceInfo;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.utils.SharedPrefs;
import app.globals.AppContext;
import appbase.AppInfo;
import logging.Logger2;
import traffic.init.TrafficInit;
import traffic.init.TrafficRegistrar;
import traffic.setup.TrafficConfigSetup;
import traffic.setup.TrafficStatsSetup;
import traffic.setup.TrafficSwitchSetup;

public class CartoonRequestInfo {
    /**
     * Package-visible entry to buildRequestInfo, used by the onReady callback below.
     */
    static TrafficInit.TrafficConfig buildInfo(Context context) {
        return buildRequestInfo(context);
    }

    private static TrafficInit.TrafficConfig buildRequestInfo(Context context) {
        // Only a cpu entry is added; if that put throws, the object stays empty and "{}" is
        // URL-encoded instead.
        JSONObject extOpt = new JSONObject();
        try {
            extOpt.put("cpu", DeviceInfo.getCpuFreq());
        } catch (JSONException e) {
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
        String ext = TextHelper.urlEncode(extOpt.toString());

        return new TrafficInit.TrafficConfig()
                .setProductId(AppInfo.getProductId())
                .setTag(DeviceUtils2.getAppVersion())
                .setOs("cartoon")
                .setUserId((DeviceUtils2.isLargeScreen()) ? "1109" : "1061")
                .setModel(DeviceUtils2.getOsVersion())
                .setOsVersion(TextHelper.urlEncode(DeviceUtils2.getDeviceModel()))
                .setMac(ext)
                .setIp(SharedPrefs.getDefaultString(AppContext.getAppContext(), "PPS_IP_MESSAGE", ""))
                .setCarrier("2")
                .setNetworkType(QyContext.getNetworkTypes(null).replace("*", ","))
                .setUa(String.valueOf(ScreenUtils.getInstance().getDensity()))
                .setSdkVersion(DeviceUtils2.getQiyiId())
                .setScreen(TextHelper.urlEncode(UrlParamBuilder.getPlayerData()))
                .setClientId(CartoonPassportUtils.getUserId())
                .setImei(CartoonPassportUtils.getAuthCookie())
                .setRegion(CartoonPassportUtils.isVipUser() ? "1" : "0")
                .setLang(getLoginType())
                .setImsi(AppInfo.getImsi())
                .setAid(UrlParamBuilder.getCoreData())
                .setChannel((org.velreren.context.mode.LocaleInfo.isTraditional()) ? "tw" : "cn")
                .setExtraParams(SignatureHelper.buildSignParams(AppContext.getAppContext()));
    }

    /**
     * Checks run in order, so a user matching several tiers gets the first match: heavy VIP gives
     * "2", else phone-verified gives "3", else diamond VIP gives "4", else "1".
     */
    private static String getLoginType() {
        if (CartoonPassportUtils.isHeavyVip()) {
            return "2";
        } else if (CartoonPassportUtils.isPhoneVerified()) {
            return "3";
        } else if (CartoonPassportUtils.isDiamondVip2()) {
            return "4";
        }

        return "1";
    }

    public static void initNetworkStack(final Application application) {
        TrafficRegistrar.registerModule(application);

        TrafficStatsSetup.init();
        TrafficSwitchSetup.init();
        TrafficConfigSetup.init();

        // Set before the callback is installed, so the module holds a config even if onReady never
        // fires.
        TrafficInit.setConfig(buildRequestInfo(application));
        TrafficInit.setCallback(new TrafficInit.ConfigCallback() {
            @Override
            public void onReady() {
                TrafficInit.setConfig(buildInfo(application));
            }
        });
        // Exceptions from onApplicationCreate are printed and swallowed, so start-up carries on
        // after a failure there.
        try {
            TrafficInit.onApplicationCreate(application, Logger2.isDebug(), "CARTOON");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
}
