/*
 * Sends one startup pingback per process. It carries device, app, network and account fields, the
 * startup cost in tm3, and any ad attribution that PingbackComponents parsed from a launch Uri.
 * The static sent flag gates later calls. It is set after the request is handed to send, and also
 * when no PingbackManager instance exists, in which case the work goes to PingbackService instead.
 */
package app.pingback3;

import android.os.Build;
import android.text.TextUtils;

import com.velreren.video.child.common.CartoonConstants;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.deliver.DeliverHelper;
import org.velreren.android.corejar.deliver.miui.MIUIUtils;
import org.velreren.android.pingback.Pingback;
import org.velreren.context.QyContext;

import app.globals.AppContext;
import app.AppInfo;
import com.velreren.video.child.passport.CartoonPassportUtils;
import pingback.PingbackService;
import app.util6.DeviceInfo;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.TextHelper;

public class StartupPingback {

    private static boolean sent = false;

    public static boolean isSent() {
        return sent;
    }

    public static void sendStartupPingback(long startupCost) {
        if (sent)
            return;

        // Marking sent here means no later call retries, even once the manager exists.
        if (!org.velreren.android.pingback.PingbackManager.hasInstance()) {
            PingbackService.getInstance().handleUninitialized();
            sent = true;
            return;
        }

        Map<String, String> params = new HashMap<>();

        String p, p1;
        // The large-screen check picks which p and p1 pair is reported.
        if (DeviceUtils2.isLargeScreen()) {
            p = "21";
            p1 = "228";
        } else {
            p = "22";
            p1 = "229";
        }

        params.put("pf", "2");
        params.put("p", p);
        params.put("p1", p1);
        params.put("u", DeviceUtils2.getQiyiId());

        params.put("pu", CartoonPassportUtils.getUidOrZero());
        params.put("mkey", QyContext.getAppKey());

        // A non-empty CLIENT_VERSION_FOR_HUIDU overrides the version read from the app context.
        if (TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU)) {
            params.put("v", QyContext.l(AppContext.getContext()));
        } else {
            params.put("v", CartoonConstants.CLIENT_VERSION_FOR_HUIDU);
        }
        // On MIUI the os value joins both versions with an underscore, e.g. "11" and "V12" give
        // "11_V12".
        if (MIUIUtils.isMIUI()) {
            params.put("os", DeviceUtils2.getOsVersion() + "_" + MIUIUtils.getKeyMiuiVersion());
        } else {
            params.put("os", DeviceUtils2.getOsVersion());
        }
        params.put("ua", TextHelper.urlEncode(DeviceUtils2.getDeviceModel()));
        params.put("net", NetworkUtils2.getNetworkName(AppContext.getContext(), 3000));
        params.put("qyidv2", DeviceUtils2.getDeviceIdSecondary());

        params.put("brand", TextHelper.urlEncode(Build.BRAND));
        params.put("mod", DeliverHelper.getAreaMode(AppContext.getContext()));
        params.put("secure_p", AppInfo.getSecurePlatform());
        params.put("app_lm", org.velreren.context.mode.ModeContext.isTaiwanMode() ? "tw" : "cn");
        params.put("app_t", "cartoon");
        params.put("app_k", QyContext.getAppKey());
        params.put("app_v", DeviceUtils2.getAppVersion());
        params.put("appid", AppInfo.getAppId());
        params.put("othdt", DeviceInfo.getDeviceInfoJson());

        params.put("t", "50318_1");
        params.put("inited", "1");
        params.put("tm3", startupCost + "");
        params.put("crpo", "0");
        params.put("rid", DeviceUtils2.getOperatorInfo());

        // These keys are added only when parseAdParams ran earlier with a Uri holding non-empty
        // values, so that call must come first for attribution to be reported.
        if (!TextUtils.isEmpty(PingbackComponents.getCreativeId()))
            params.put("adcrid", PingbackComponents.getCreativeId());
        if (!TextUtils.isEmpty(PingbackComponents.getP1()))
            params.put("adplt", PingbackComponents.getP1());

        Pingback.instantPingback().initUrl("https://pingback.example/qos")
                .addParams(params)
                .send();

        // Set only after send returns, so an exception thrown while building or sending leaves the
        // flag false and a later call tries again.
        sent = true;
    }
}
