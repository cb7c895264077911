/*
 * Assembles the init-login GET URL by appending key=value pairs to a StringBuffer in a fixed
 * order: device, install, session and player-capability values taken from platform and app
 * helpers, then extra parameters added by UrlParamBuilder. The result is logged and returned, and
 * InitLogin builds one URL for each send. getNewUserFlag supplies usr_new, and getDeviceNameSafely
 * keeps device_name from throwing.
 */
package initlogin;

import android.content.Context;
import android.os.Build;

import com.velreren.baselib.utils.device.AbiUtils;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.velreren.context.mode.LocaleInfo;

import org.velreren.context.QyContext;
import app.player.setup.DownloadController;
import app.screen.ScreenUtil;
import app.url2.UrlParamBuilder;
import app.utils.SharedPrefs;
import app.globals.AppContext;
import com.velreren.video.child.config.APPConfiguration;
import cupid.platform.PackageUtil;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;
import logging.DebugLog;
import passport.util.PBUtils;

public class InitLoginUrlBuilder
{

    public InitLoginUrlBuilder()
    {
    }

    /**
     * Builds the GET URL by hand. Only dev_model, dev_manufacturer, device_name and device_type are
     * URL-encoded, and every other value is appended raw.
     */
    public static String buildInitLoginUrl(Context context, int initType, String crashInfo, String channel, String deviceToken, String irId, String sessionId, boolean isHttps, 
            String subType)
    {
        // Read with default 0, so init_first_ts is 0 until that preference has been written.
        long initFirstTs = SharedPrefs.getDefaultLong(context, "checkUpdateTime_its", 0L);
        // A failure to set up LocaleInfo is logged, and URL building continues.
        try
        {
            LocaleInfo.initialize(context);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        long installTime = PackageUtil.getFirstInstallTime(context);
        long updateTime = PackageUtil.getLastUpdateTime(context);
        StringBuffer stringbuffer = new StringBuffer();
        if(isHttps)
            stringbuffer.append("https://iface.example/control/3.0/init_login?");
        else
            stringbuffer.append("https://iface.example/control/3.0/init_login?");
        // Read before the appends, and a null fingerprint is sent as an empty dfp value.
        String dfp = DeviceUtils2.getFingerPrintData();
        DebugLog.logTime("CartoonApplicationDelegate", "CartoonApplicationDelegate begin:gps ", System.nanoTime());
        stringbuffer.append("app_vm=");
        stringbuffer.append("1");
        stringbuffer.append("&");
        stringbuffer.append("usr_new");
        stringbuffer.append("=");
        stringbuffer.append(getNewUserFlag(context));
        stringbuffer.append("&");
        stringbuffer.append("usr_type");
        stringbuffer.append("=");
        stringbuffer.append(CartoonPassportUtils.getPassportIntValue());
        stringbuffer.append("&");
        stringbuffer.append("ir_id");
        stringbuffer.append("=");
        stringbuffer.append(irId);
        stringbuffer.append("&");
        stringbuffer.append("ir_v");
        stringbuffer.append("=");
        stringbuffer.append("2.3.3");
        stringbuffer.append("&");
        stringbuffer.append("init_crash");
        stringbuffer.append("=");
        stringbuffer.append(TextHelper.toStringOrDefault(crashInfo, "0"));
        stringbuffer.append("&");
        stringbuffer.append("init_sid");
        stringbuffer.append("=");
        stringbuffer.append(sessionId);
        stringbuffer.append("&");
        stringbuffer.append("init_type");
        stringbuffer.append("=");
        stringbuffer.append(initType);
        stringbuffer.append("&");
        stringbuffer.append("init_sub_type");
        stringbuffer.append("=");
        // subType defaults to an empty string in requestInitInfo, which gives init_sub_type= with
        // no value.
        stringbuffer.append(subType);
        stringbuffer.append("&");
        stringbuffer.append("init_first_ts");
        stringbuffer.append("=");
        stringbuffer.append(initFirstTs);
        stringbuffer.append("&");
        stringbuffer.append("dev_model");
        stringbuffer.append("=");
        stringbuffer.append(TextHelper.urlEncode(Build.MODEL));
        stringbuffer.append("&");
        stringbuffer.append("dev_manufacturer");
        stringbuffer.append("=");
        stringbuffer.append(TextHelper.urlEncode(Build.MANUFACTURER));
        stringbuffer.append("&");
        stringbuffer.append("scrn_size");
        stringbuffer.append("=");
        stringbuffer.append(ScreenUtil.getDiagonalInchesCached(AppContext.getContext()));
        stringbuffer.append("&");
        stringbuffer.append("dev_break");
        stringbuffer.append("=");
        stringbuffer.append(DeviceUtils2.isPad());
        stringbuffer.append("&");
        stringbuffer.append("dev_openudid");
        stringbuffer.append("=");
        stringbuffer.append(QyContext.getOpenUdid(context));
        stringbuffer.append("&");
        stringbuffer.append("msg_ctl");
        stringbuffer.append("=");
        stringbuffer.append("2");
        stringbuffer.append("&");
        stringbuffer.append("msg_t");
        stringbuffer.append("=");
        stringbuffer.append("2,3,4,5,6,7,8");
        stringbuffer.append("&");
        stringbuffer.append("msg_s");
        stringbuffer.append("=");
        stringbuffer.append("0,5,9,12,15,25");
        stringbuffer.append("&");
        stringbuffer.append("install_first_ts");
        stringbuffer.append("=");
        stringbuffer.append(installTime);
        stringbuffer.append("&");
        stringbuffer.append("up_ts");
        stringbuffer.append("=");
        stringbuffer.append(updateTime);
        stringbuffer.append("&");
        stringbuffer.append("spt_1080p");
        stringbuffer.append("=");
        stringbuffer.append(DownloadController.getInstance().getPlayerConfig().getSpt1080p(context));
        stringbuffer.append("&");
        stringbuffer.append("spt_h265");
        stringbuffer.append("=");
        stringbuffer.append(DownloadController.getInstance().getPlayerConfig().getSptH265(context));
        // From here on the separator and key are written in one append, which gives the same
        // output as the split appends above.
        stringbuffer.append("&device_id=");
        stringbuffer.append(DeviceUtils2.getQiyiId());
        stringbuffer.append("&device_name=");
        // device_name comes from getDeviceNameSafely and becomes empty on failure, whereas
        // device_type calls PBUtils.getDeviceName directly and lets its exceptions propagate.
        stringbuffer.append(TextHelper.urlEncode(getDeviceNameSafely()));
        stringbuffer.append("&device_type=");
        stringbuffer.append(TextHelper.urlEncode(PBUtils.getDeviceName()));
        stringbuffer.append("&ptid=");
        stringbuffer.append(APPConfiguration.getPTID());
        stringbuffer.append("&abiFilter=");
        // abiFilter is 1 when AbiUtils reports a match, otherwise 2.
        stringbuffer.append(AbiUtils.matchesAbiFilter() ? "1" : "2");
        stringbuffer.append("&");
        stringbuffer.append("dfp");
        stringbuffer.append("=");
        stringbuffer.append(dfp == null ? "" : dfp);
        stringbuffer.append("&push_sw=");
        stringbuffer.append(0);
        // UrlParamBuilder appends into the same buffer, so its parameters follow push_sw, and 3 is
        // passed as given.
        UrlParamBuilder.appendLegacyParams(stringbuffer, context, 3);
        String url = stringbuffer.toString();
        // The full URL, device identifiers included, is written to the debug log.
        DebugLog.debug("initLogin", (new StringBuilder()).append("https url: ").append(url).toString());
        return url;
    }

    /**
     * Returns an empty string when PBUtils throws, so the encoded value is empty rather than the
     * build failing.
     */
    private static String getDeviceNameSafely()
    {
        try
        {
            return PBUtils.getDeviceName();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Its value is appended unencoded as usr_new.
     */
    public static String getNewUserFlag(Context context)
    {
        return AudioAuthDialog.newUserFlag(context);
    }
}
