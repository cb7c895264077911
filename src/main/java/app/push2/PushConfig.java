/*
 * Holds the process-wide push state: the application context, the caller's parameters, the list of
 * push types to start, the test-environment flag and the negotiated app type. init must run first;
 * until then getContext and getChannelConfig return null, which startNegotiation and
 * negotiatePushChannel check before doing anything. negotiateChannel starts the flow in
 * PushChannelManager, and sendPingback reports a received payload.
 */
package app.push2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.commom.KPush;
import com.iqiyi.pushsdk.pingback.PingBackEntity;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.List;

import push.PushParams;
import push.PushTaskManager;
import push.pingback.PushPingBackSender;

public class PushConfig {
    private static Context context;
    private static PushParams channelConfig;
    private static List<PushType> pushTypes = new ArrayList<>();
    private static boolean testEnv = false;
    private static int pushAppType;

    public PushConfig() {
    }

    public static Context getContext() {
        return context;
    }

    public static PushParams getChannelConfig() {
        return channelConfig;
    }

    public static List<PushType> getPushTypes() {
        return pushTypes;
    }

    public static void init(Context context, PushParams config, boolean testMode) {
        Log.i("PushTaskManager", "init " + testMode);
        // Only the application context is kept in the static field, while the preference and KPush
        // calls below still use the context passed in.
        PushConfig.context = context.getApplicationContext();
        channelConfig = config;
        // Push is enabled on every init, whatever the test environment flag.
        PushTaskManager.setPushEnabled(true);
        setTestEnv(testMode);
        // Clearing here is the only reset of the list that startPushChannels appends to.
        pushTypes.clear();
        PushPrefs.putPrefString(context, "key_device_id", channelConfig.getDeviceId());
        PushPrefs.putPrefInt(context, "key_app_id", channelConfig.getAppId());
        BasicPushParam basicPushParam = (new com.iqiyi.pushservice.BasicPushParam.Builder(context)).setAppId(PushChannelManager.mapPushTypeId(getChannelConfig().getAppId())).setAppVer(getChannelConfig().getAppVersion()).setPackageName(getContext().getPackageName()).setPlatform(getChannelConfig().getPlatform()).setSignKey("").build();
        KPush push = KPush.INSTANCE;
        push.init(context, basicPushParam);
        push.setPermissionRequest(channelConfig.isCustomXiaomiPermission(), channelConfig.getXiaomiPermissionCallback());
    }

    public static boolean isTestEnv() {
        return testEnv;
    }

    /**
     * Set by the negotiation listener: 1 when the reply asked for dual channel, otherwise 0; it
     * also reads 0 before any reply.
     */
    public static int getPushAppType() {
        return pushAppType;
    }

    public static void setTestEnv(boolean testEnv) {
        PushConfig.testEnv = testEnv;
    }

    public static void setPushAppType(int pushAppType) {
        PushConfig.pushAppType = pushAppType;
    }

    public static void negotiateChannel() {
        PushChannelManager.getInstance().startNegotiation();
    }

    public static void sendPingback(Context context, String payload) {
        String messageId = PushPingBackSender.parseMessageId(payload);
        // A payload whose message id parses empty is dropped without any upload.
        if(!TextUtils.isEmpty(messageId)) {
            PingBackEntity pb = new PingBackEntity(messageId, "1", payload);
            PushPingBackSender.getInstance().uploadAsType5(context, pb);
        }
    }

}
