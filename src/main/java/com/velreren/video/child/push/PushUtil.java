/*
 * Builds the push SDK's parameter set from the device ID, signed-in user, client version, OS
 * version and system language, registers it with QOnePushClient and then starts push delivery.
 * initPushSdk calls getSystemLanguage to fill the language field. The init call comes before
 * startPush, so the client receives its parameters before delivery begins.
 */
package com.velreren.video.child.push;

import com.iqiyi.pushsdk.QOnePushClient;
import com.iqiyi.pushsdk.token.PushParams;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;

import logging.DebugLog;
import org.velreren.basecore.utils.DeviceUtil;
import org.velreren.context.QyContext;
import app.globals.AppContext;
import org.velreren.context.mode.ModeContext;

public class PushUtil {

    public static void initPushSdk()
    {
        PushParams pushParams = new PushParams();
        pushParams.setApp_id(17);  //[子系统app id]
        pushParams.setDevice_id(QyContext.getQiyiId(AppContext.getAppContext())); //[设备id]
        pushParams.setPlatform(3);  //[平台id]
        pushParams.setUid(CartoonPassportUtils.getUserId());  //[用户id]
        pushParams.setApp_ver(QyContext.getClientVersion(CartoonGlobalContext.getAppContext()));  //[客户端版本]
        pushParams.setOs_ver(DeviceUtil.getOSVersionInfo());   //[操作系统版本]
        //添加lang字段，繁体(台湾、香港)用1，其他的用0
        pushParams.setOs_lan(getSystemLanguage());
        //0:国内1:海外
        pushParams.setRegion_sw(0);
        //0：关闭推送免打扰1:开启推送免打扰
        pushParams.setMsg_sw(1);
        // 小米推送
        pushParams.setApp_xiaomi_id("YOUR_XIAOMI_APP_ID");
        pushParams.setApp_xiaomi_key("YOUR_XIAOMI_APP_KEY");
        // OPPO推送
        pushParams.setApp_oppo_id("YOUR_OPPO_APP_ID");
        pushParams.setApp_oppo_key("YOUR_OPPO_APP_KEY");
        pushParams.setApp_oppo_secret("YOUR_OPPO_APP_SECRET");

// token签名key
        pushParams.setToken_sign_key("YOUR_TOKEN_SIGN_KEY");
        // Passes the app's current debug state into the SDK along with the application context and
        // the parameters built above.
        QOnePushClient.init(CartoonGlobalContext.getAppContext(),pushParams , DebugLog.isDebug());
        QOnePushClient.startPush();
    }

    public static String getSystemLanguage()
    {
        String name;
        // Only TW and HK produce "1". CN and every other language fall back to "0", so for example
        // TW returns "1" and an English system returns "0".
        switch (ModeContext.getSysLang()) {
            case CN:
                name = "0";
                break;
            case TW:
            case HK:
                name = "1";
                break;
            default:
                name = "0";
        }
        return name;
    }
}
