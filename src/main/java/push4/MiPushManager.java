/*
 * Wraps Xiaomi push behind one private instance. init stores the app id and key, startWork
 * registers the device through MiPushClient and routes the SDK's log output to PushLogger, and
 * stopWork unregisters. init has to run first: startPush only logs an error and returns when
 * either credential is empty or the context is null.
 */
package push4;

import android.content.Context;
import android.text.TextUtils;

import logging5.PushLogger;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送服务
 */
public class MiPushManager {
    private static final MiPushManager INSTANCE = new MiPushManager();

    private String appId;
    private String appKey;

    private MiPushManager() {
    }

    public static void init(String appId, String appKey) {
        INSTANCE.storeCredentials(appId, appKey);
        // Logs only whether each credential is empty, never the values.
        PushLogger.debug("MiPushServiceManager", "appId isEmpty: " + TextUtils.isEmpty(appId) + ", appKey isEmpty: " + TextUtils.isEmpty(appKey));
    }

    private void storeCredentials(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    private void startPush(Context context) {
        if (context == null) {
            PushLogger.errorIfEnabled("MiPushServiceManager", "miStartWork context empty error");
        } else if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey)) {
            PushLogger.errorIfEnabled("MiPushServiceManager", "miStartWork param error");
        } else {
            PushLogger.debug("MiPushServiceManager", "MiPushClient registerPush");
            MiPushClient.registerPush(context, this.appId, this.appKey);
            PushLogger.debug("MiPushServiceManager", "MiPushClient setLogger");
            // Installed after registerPush. Tag changes are ignored, plain messages go to info,
            // and messages with a throwable go to the error log under the MiPushSDK tag.
            Logger.setLogger(context, new LoggerInterface() {
                @Override // com.xiaomi.channel.commonutils.logger.LoggerInterface
                public void setTag(String str) {
                }

                @Override // com.xiaomi.channel.commonutils.logger.LoggerInterface
                public void log(String str) {
                    PushLogger.info("MiPushSDK", str);
                }

                @Override // com.xiaomi.channel.commonutils.logger.LoggerInterface
                public void log(String str, Throwable th) {
                    PushLogger.errorWithThrowable("MiPushSDK", str, th);
                }
            });
        }
    }

    public static void startWork(Context context) {
        PushLogger.debug("MiPushServiceManager", "startWork");
        INSTANCE.startPush(context);
    }

    private void stopPush(Context context) {
        if (context == null) {
            // A null context only logs at debug level, where startPush logs an error.
            PushLogger.debug("MiPushServiceManager", "miStopWork context empty error");
        } else {
            MiPushClient.unregisterPush(context);
        }
    }

    public static void stopWork(Context context) {
        PushLogger.debug("MiPushServiceManager", "stopWork");
        INSTANCE.stopPush(context);
    }
}
