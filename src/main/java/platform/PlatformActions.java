package platform;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.lorlelio.LorleLio;
import callback.ActionCallback;
import pay.info.PayBaseInfoUtils;
import paycontext.AppContextHolder;

/**
 * What the VIP cashier page has the host app do: read a remote switch, have the user verify their
 * account (bind a phone) before paying, and open the WeChat mini program that pays for a
 * signed-out user.
 */
public class PlatformActions {

    public static String getSwitchValue(String panel, String key) {
        return LorleLio.getInstance().getSwitch(panel, key);
    }

    public static void openVerify() {
        Context context = AppContextHolder.getInstance().activity;
        if (context instanceof Activity) {
            PayBaseInfoUtils.bindPhone((Activity) context);
        }
    }

    /**
     * Opens the pay mini program at the given page path; the callback hears whether WeChat took
     * the request.
     */
    public static void openMiniProgram(String path, ActionCallback callback) {
        Context context = AppContextHolder.getInstance().appContext;
        IWXAPI api = WXAPIFactory.createWXAPI(context, com.iqiyi.basepay.api.utils.PayBaseInfoUtils.getWeiXinAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_placeholder";
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        if (api.sendReq(req)) {
            callback.onSuccess(path);
        } else {
            callback.onFailure(path);
        }
    }
}
